#!/usr/bin/env python3
"""Android steps of the Maven build (pom.xml runs this in generate-sources).

Unpacks each aar of target/aars (classes into target/classes, res for aapt), runs Debian's aapt on
src/main/res with the libraries' res, writes R.java for the app and, from each library's R.txt with
the final ids, for each library package; writes Robolectric's test_config.properties; and copies the
sources to build (src/main/java and each stubs/<library>/java, less the pom's not-built list) to
target/src-main.
Usage: android.py <framework-res.apk> <not-built list, one path a line>
"""
import os, re, shutil, subprocess, sys, zipfile

framework, not_built = sys.argv[1], [l.strip() for l in sys.argv[2].splitlines() if l.strip()]
T = "target"
CLASSES, GEN, AAR = T + "/classes", T + "/generated-sources/r", T + "/aar"
for d in (CLASSES, GEN, AAR, T + "/android", T + "/test-classes/com/android/tools"):
    os.makedirs(d, exist_ok=True)


def unpack_jar(data):
    from io import BytesIO
    with zipfile.ZipFile(BytesIO(data)) as jar:
        for name in jar.namelist():
            if (name.endswith(".class") and not name.startswith("META-INF/")) or name.endswith(".kotlin_module"):
                jar.extract(name, CLASSES)


libraries = []  # (package, res dir or None, R.txt or None)
for aar in sorted(os.listdir(T + "/aars")):
    dest = os.path.join(AAR, aar[:-4])
    with zipfile.ZipFile(os.path.join(T + "/aars", aar)) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                unpack_jar(z.read(name))
            elif name.startswith("res/") or name in ("AndroidManifest.xml", "R.txt"):
                z.extract(name, dest)
    package = re.search(r'package="([^"]+)"', open(os.path.join(dest, "AndroidManifest.xml")).read()).group(1)
    res = os.path.join(dest, "res")
    if os.path.isdir(res):
        # aapt 1 takes ids in values files only as <item type="id">.
        for root, _, files in os.walk(res):
            for f in files:
                p = os.path.join(root, f)
                if os.path.basename(root).startswith("values") and f.endswith(".xml"):
                    s = open(p, encoding="utf-8").read()
                    t = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', s)
                    t = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', t)
                    if t != s:
                        open(p, "w", encoding="utf-8").write(t)
    rtxt = os.path.join(dest, "R.txt")
    libraries.append((package, res if os.path.isdir(res) else None, rtxt if os.path.isfile(rtxt) else None))

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
for _, res, _ in libraries:
    if res:
        cmd += ["-S", res]
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
cmd += ["-I", framework, "-J", GEN, "--output-text-symbols", T + "/android", "-F", T + "/android/resources.ap_"]
subprocess.run(cmd, check=True)

# The final ids, by (type, name).
final = {}
for line in open(T + "/android/R.txt"):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    final[(typ, name)] = (kind, value)


def write_r(package, entries):
    by_type = {}
    for typ, name in entries:
        if (typ, name) in final:
            by_type.setdefault(typ, []).append((name, final[(typ, name)]))
    path = os.path.join(GEN, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as out:
        out.write("package %s;\n\npublic final class R {\n" % package)
        for typ, fields in sorted(by_type.items()):
            out.write("  public static final class %s {\n" % typ)
            for name, (kind, value) in fields:
                out.write("    public static %s %s = %s;\n" % (kind, name, value.replace("{ ", "{").replace(" }", "}")))
            out.write("  }\n")
        out.write("}\n")


for package, _, rtxt in libraries:
    if rtxt and package != "com.zenlerio.reliancesmartfire":
        entries = []
        for line in open(rtxt):
            parts = line.split(" ", 3)
            if len(parts) == 4:
                entries.append((parts[1], parts[2]))
        write_r(package, entries)

open(T + "/test-classes/com/android/tools/test_config.properties", "w").write(
    "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n" % (
        os.path.abspath(T + "/android/resources.ap_"), os.path.abspath("src/main/AndroidManifest.xml"),
        os.path.abspath("src/main/assets"), "com.zenlerio.reliancesmartfire"))

# The sources to build.
src = T + "/src-main"
shutil.rmtree(src, ignore_errors=True)
skip = [os.path.normpath(os.path.join("src/main/java", p)) for p in not_built]
roots = ["src/main/java"] + sorted(os.path.join("stubs", d, "java") for d in os.listdir("stubs")
                                   if d != "server" and os.path.isdir(os.path.join("stubs", d, "java")))
for root in roots:
    for base, _, files in os.walk(root):
        for f in files:
            p = os.path.normpath(os.path.join(base, f))
            if any(p == s or p.startswith(s + os.sep) for s in skip):
                continue
            out = os.path.join(src, os.path.relpath(p, root))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(p, out)
