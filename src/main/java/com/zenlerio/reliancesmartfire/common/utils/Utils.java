/*
 * Static helpers for task records, attachments and device details. Paired methods translate
 * between numeric task codes and labels taken from string-array resources: for each array, the
 * code-to-index order set here must match the resource's entry order. Other helpers join and split
 * delimited strings, sort attachment paths into remote and local, and remove the attachment-server
 * prefix from remote paths. They also build random or time-based names, read the local database
 * and query the facility list over the network. The device-id helper caches its value in a private
 * SharedPreferences file, so every call after the first returns the same id.
 */
package com.zenlerio.reliancesmartfire.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.FacData;
import com.zenlerio.reliancesmartfire.bean.FacilityInfos;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.MD5FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能描述：用到的工具类
 */
public class Utils {

    /**
     * 功能描述：获取任务的性质的标识值,占位值默认为0
     *
     * @param property 任务性质
     * @return int
     */
    public static int getTaskProperty(String property) {
        // Label positions are checked in the order 1, 0, 2. Text that matches no entry, null
        // included, gives 0.
        String[] property_array = App.context.getResources().getStringArray(R.array.task_property);
        if (TextUtils.equals(property_array[1], property)) {
            return Common.TASK_PROPERTY_IN_PLAN;
        }
        if (TextUtils.equals(property_array[0], property)) {
            return Common.TASK_PROPERTY_OWNER_INFORM;
        }
        if (TextUtils.equals(property_array[2], property)) {
            return Common.TASK_PROPERTY_OWNER_APPLY;
        }
        return 0;
    }

    /**
     * 功能描述：获取任务的性质名称值,占位值默认为空值
     *
     * @param property 任务性质
     * @return String
     */
    public static String getTasjPropertyName(int property) {
        // Any code other than 1, 2 or 3 falls through the switch and returns the empty string.
        String[] property_array = App.context.getResources().getStringArray(R.array.task_property);
        String propertyName = "";
        // The inverse of getTaskProperty: owner-inform (2), in-plan (3) and owner-apply (1).
        switch (property) {
            case 2:
                propertyName = property_array[0];
                break;
            case 3:
                propertyName = property_array[1];
                break;
            case 1:
                propertyName = property_array[2];
                break;
        }
        return propertyName;
    }

    /**
     * 功能描述：获取任务的属性的标识值,占位符默认为0
     *
     * @param taskAttr 任务属性
     * @return int
     */
    public static int getTasAttr(String taskAttr) {
        // Codes are the array index plus one, so attr_array[0] gives 1 and attr_array[2] gives 3.
        // Unmatched or null text gives 0.
        String[] attr_array = App.context.getResources().getStringArray(R.array.task_attr);
        if (TextUtils.equals(attr_array[0], taskAttr)) {
            return 1;
        }
        if (TextUtils.equals(attr_array[1], taskAttr)) {
            return 2;
        }
        if (TextUtils.equals(attr_array[2], taskAttr)) {
            return 3;
        }
        return 0;
    }

    /**
     * 功能描述：获取任务属性名称,占位符默认为空值
     *
     * @param taskAttr 任务属性值
     * @return String
     */
    public static String getTastAttrName(int taskAttr) {
        // Inverse of getTasAttr: code 2 reads attr_array[1]. Codes outside 1 to 3 give the empty
        // string.
        String attr_value = "";
        String[] attr_array = App.context.getResources().getStringArray(R.array.task_attr);
        if (taskAttr == 1) {
            attr_value = attr_array[0];
        } else if (taskAttr == 2) {
            attr_value = attr_array[1];
        } else if (taskAttr == 3) {
            attr_value = attr_array[2];
        }
        return attr_value;
    }


    /**
     * 功能描述：根据工程id获取对应的对象
     *
     * @param projectId 工程的id
     * @return List<ProjectInfos>
     */
    public static List<ProjectInfos> getProjectInfo(String projectId) {
        // Returns every stored ProjectInfos row whose project_id column equals the argument.
        return Dbmanager.query(ProjectInfos.class, "project_id = ?", projectId);
    }

    /**
     * 功能描述：获取系统当前时间
     *
     * @return String
     */
    public static String getSystemTime() {
        // Epoch milliseconds written as a decimal string, with no formatting.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 功能描述：用符号连接信息数据
     *
     * @param list   待连接的数据集合
     * @param symbol 连接符号
     * @return String
     */
    public static String getTogeterInfos(List<String> list, String symbol) {
        // A null or empty list returns null, not an empty string. getPartInfo accepts that null
        // and turns it back into an empty list.
        if (null == list || list.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // The symbol goes after every element except the last, so ["a","b","c"] with "," becomes
        // "a,b,c". Neither end gets a separator, and a null element throws when concat is called
        // on it.
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                sb.append(list.get(i).concat(symbol));
            } else {
                sb.append(list.get(i));
            }
        }
        LogUtils.e("----", "----");
        return sb.toString();
    }

    /**
     * 功能描述：根据传递的字符串解析出集合
     *
     * @param infos  信息数据
     * @param symbol 连接数据的符号
     * @return ArrayList<String>
     */
    public static ArrayList<String> getPartInfo(String infos, String symbol) {
        if (TextUtils.isEmpty(infos)) {
            return new ArrayList<String>();
        }
        // String.split treats symbol as a regular expression, so a symbol such as "|" or "." has
        // to be escaped to split literally.
        String[] partTest = infos.split(symbol);
        ArrayList<String> lists = new ArrayList<String>();
        for (String part : partTest) {
            // Empty pieces are dropped, so "a,,b," split on "," gives [a, b].
            if (!TextUtils.isEmpty(part)) {
                lists.add(part);
            }
        }
        return lists;
    }

    /**
     * 功能描述：获取任务的类型名称
     *
     * @param taskTypeValue 任务类型标识值
     * @return String
     */
    public static String getTaskType(String taskTypeValue) {
        if (TextUtils.isEmpty(taskTypeValue)) {
            return "";
        }
        String taskType = "";
        String[] types = App.context.getResources().getStringArray(R.array.task_type);
        // Integer.valueOf throws NumberFormatException for text that is not numeric. Codes other
        // than 3, 1, 4 and 5 leave the empty label.
        int flag = Integer.valueOf(taskTypeValue);
        switch (flag) {
            case 3:
                taskType = types[0];
                break;
            case 1:
                taskType = types[1];
                break;
            case 4:
                taskType = types[2];
                break;
            case 5:
                taskType = types[3];
                break;
        }
        return taskType;
    }

    /**
     * 功能描述：获取任务的类型值标识
     *
     * @param value 任务的类型名称
     * @return int
     */
    public static int getTaskTypeFlag(String value) {
        String[] taskType = App.context.getResources().getStringArray(R.array.task_type);
        int flag = 0;
        // The checks do not stop at the first match. When no entry matches, the flag stays 0.
        if (TextUtils.equals(value, taskType[0])) {//获取检测类型标识
            flag = 3;
        }
        if (TextUtils.equals(value, taskType[1])) {//故障处理类型
            flag = 1;
        }
        if (TextUtils.equals(value, taskType[2])) {//报修类型
            flag = 4;
        }
        if (TextUtils.equals(value, taskType[3])) {//改造类型
            flag = 5;
        }
        return flag;
    }

    /**
     * 功能描述：获取任务的类型名称 类型值：1：故障，3：维保检测，4：报修，5：改造 默认 故障处理
     *
     * @param pos 传递的标识 0 维保检测
     *            2 报修
     *            3改造
     * @return String
     */
    public static String getTaskType(int pos) {
        String taskType = "";
        String[] types = App.context.getResources().getStringArray(R.array.task_type);
        // pos is used directly as the array index. Any value outside the array's bounds throws
        // ArrayIndexOutOfBoundsException.
        taskType = types[pos];
        return taskType;
    }

    /**
     * 功能描述：获取任务的状态名称
     *
     * @param taskTypeValue 任务状态标识值
     * @return String
     */
    public static String getTaskStatus(String taskTypeValue) {
        String taskType = "";
        String[] status = App.context.getResources().getStringArray(R.array.taks_state);
        if (TextUtils.isEmpty(taskTypeValue)) {
            return "";
        }
        // Surrounding whitespace is trimmed before parsing, so " 4 " maps to status[2]. Text that
        // is not numeric throws NumberFormatException.
        int flag = Integer.valueOf(taskTypeValue.trim());
        switch (flag) {
            case 2:
                taskType = status[0];
                break;
            case 3:
                taskType = status[1];
                break;
            case 4:
                taskType = status[2];
                break;
            case 5:
                taskType = status[3];
                break;
            case 6:
                taskType = status[4];
                break;
            case -1:
                taskType = status[5];
                break;
        }
        return taskType;
    }

    /**
     * 功能描述：获取任务状态的标识值
     *
     * @param statusName 任务的状态名称
     * @return int
     */
    public static int getTaskStatusFlag(String statusName) {
        // -100 is the value returned for empty input and for text matching none of the six labels.
        if (TextUtils.isEmpty(statusName)) {
            return -100;
        }
        int type = -100;
        // Names are compared with the label constants in Common, not with the taks_state array
        // that getTaskStatus reads. The codes follow the same mapping: 2, 3, 4, 5, 6 and -1.
        if (TextUtils.equals(statusName.trim(), Common.TASK_STATUS_WAIT_RECEIVE_TEXT)) {
            type = 2;
        }
        if (TextUtils.equals(statusName.trim(), Common.TASK_STATUS_WAIT_EXECUTE_TEXT)) {
            type = 3;
        }
        if (TextUtils.equals(statusName.trim(), Common.TASK_STATUS_EXECUTING_TEXT)) {
            type = 4;
        }
        if (TextUtils.equals(statusName.trim(), Common.TASK_STATUS_WAIT_AUDIT_TEXT)) {
            type = 5;
        }
        if (TextUtils.equals(statusName.trim(), Common.TASK_STATUS_AUDIT_PASS_TEXT)) {
            type = 6;
        }
        if (TextUtils.equals(statusName.trim(), Common.TASK_STATUS_AUDIT_NOTPASS_TEXT)) {
            type = -1;
        }

        return type;
    }

    /**
     * 功能描述：获取任务的审核状态
     *
     * @param taskState   任务状态
     * @param taskAuditss 审核状态
     * @return String
     */
    public static String getTaskAuditState(String taskState, String taskAuditss) {
        String state = "";
        // Only task states "6" and "7" give a label. For "7", only an audit value of exactly "0"
        // counts as passed, so null or any other value gives the not-passed label.
        if ("6".equals(taskState)) {
            state = "待审核";
        } else if ("7".equals(taskState)) {
            state = TextUtils.equals(taskAuditss, "0") ? "审核通过" : "审核未通过";
        }
        return state;
    }


    /**
     * 功能描述：随机生成文件名 MD5加密
     *
     * @return String
     */
    public static String getRandomFileName() {
        long time = System.currentTimeMillis();
        // The current millisecond and a random UUID are joined and then hashed, which gives a name
        // with no file extension.
        return MD5FileUtil.getMD5String(String.valueOf(time) + java.util.UUID.randomUUID());
    }

    /**
     * 功能描述：获取本地文件名称 MD5加密
     *
     * @param type 多媒体类型：图片、音频或视频
     * @return String
     */
    public static String getRandomFileName(int type) {
        long time = System.currentTimeMillis();
        // The name is an MD5 hash of the millisecond clock alone, plus .jpg, .mp3 or .mp4 for the
        // three media types. Any other type gets no extension.
        if (Common.MULTIMEDIA_IMAGES_TYPE == type) {
            return MD5FileUtil.getMD5String(String.valueOf(time)).concat(".jpg");
        } else if (Common.MULTIMEDIA_AUDIO_TYPE == type) {
            return MD5FileUtil.getMD5String(String.valueOf(time)).concat(".mp3");
        } else if (Common.MULTIMEDIA_VIDEO_TYPE == type) {
            return MD5FileUtil.getMD5String(String.valueOf(time)).concat(".mp4");
        }
        return MD5FileUtil.getMD5String(String.valueOf(time));
    }

    /**
     * 功能描述：返回服务器时间 yyyy-MM-dd HH:mm:ss
     *
     * @return String
     */
    public static String getServiceTime() {
        // The pattern formats the device clock in the default time zone. A new formatter is built
        // on each call because SimpleDateFormat keeps internal state and is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 功能描述：合并数据
     *
     * @param olddata 旧数据
     * @param newdata 新数据
     * @return List<String>
     */
    public static List<String> mergeList(List<String> olddata, List<String> newdata) {
        // Entries from newdata come first, followed by entries from olddata that newdata lacks.
        // For example, old [a,b] and new [b,c] give [b,c,a]. Both lists must be non-null.
        List<String> mergeData = new ArrayList<String>();
        mergeData.addAll(newdata);
        for (int i = 0; i < olddata.size(); i++) {
            if (!newdata.contains(olddata.get(i))) {
                mergeData.add(olddata.get(i));
            }
        }
        return mergeData;
    }

    /**
     * 功能描述：判断是否为网络地址
     *
     * @param url
     * @return Boolean
     */
    public static boolean isNetUrl(String url) {
        // A path counts as remote only when it is non-empty, contains "http" or "aliyun" anywhere,
        // and no file exists at that path. A local file whose name contains "http" is therefore
        // treated as local.
        if (!TextUtils.isEmpty(url) && (url.contains("http") || url.contains("aliyun")) && !new File(url).exists()) {
            return true;
        }
        return false;
    }

    /**
     * 功能描述：判断集合中所有数据是否都为网络地址
     *
     * @param urls
     * @return Boolean
     */
    public static boolean isNetUrl(List<String> urls) {
        // A null or empty list returns true. Otherwise the first entry that is not remote returns
        // false.
        for (int i = 0; urls != null && i < urls.size(); i++) {
            if (!isNetUrl(urls.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 功能描述：获取本地的文件集合
     *
     * @param urls
     * @return List<String>
     */
    public static List<String> getLocationUrls(List<String> urls) {
        List<String> localFiles = new ArrayList<String>();
        // Keeps every entry that isNetUrl rejects, so null and empty strings count as local. The
        // urls list must be non-null.
        for (int i = 0; i < urls.size(); i++) {
            if (!isNetUrl(urls.get(i))) {
                localFiles.add(urls.get(i));
            }
        }
        return localFiles;
    }

    /**
     * 功能描述：获取网络到的文件地址集合
     *
     * @param urls
     * @return List<String>
     */
    public static List<String> getOnLineUrls(List<String> urls) {
        List<String> onLines = new ArrayList<String>();
        onLines.addAll(urls);
        // removeAll drops every element equal to a local entry, so the remote entries remain in
        // their original order.
        onLines.removeAll(getLocationUrls(onLines));
        return onLines;
    }

    /**
     * 功能描述：获取在线文件
     *
     * @param urls
     * @return List<String>
     */
    public static List<String> getOnLineUrlsSendPart(List<String> urls) {
        List<String> onLines = new ArrayList<String>();
        UserInfos userInfos = App.getUserBaseInfo();
        for (int i = 0; i < urls.size(); i++) {
            // The containment test uses the bare server value, but the replacement removes the
            // server value followed by "/". replace removes that text wherever it appears, and
            // entries without the server are dropped.
            if (urls.get(i).contains(userInfos.attach_server)) {
                onLines.add(urls.get(i).replace(userInfos.attach_server.concat("/"), ""));
            }
        }
        return onLines;
    }

    /**
     * 功能描述：获取去掉附件服务器前缀的在线文件地址
     *
     * @param url
     * @return String
     */
    public static String getOnLineUrlsSendPart(String url) {
        UserInfos userInfos = App.getUserBaseInfo();
        // A URL that does not contain the server value is returned unchanged, for example a local
        // path.
        if (url.contains(userInfos.attach_server)) {
            return url.replace(userInfos.attach_server.concat("/"), "");
        }
        return url;
    }

    /**
     * 功能描述：根据设施的名称获取检测的方式
     *
     * @param facName 设施的名称
     * @param flag    检测类型
     * @return Observable<String>
     */
    public static Observable<String> getDetectionMethod(final String facName, final int flag) {
        // The incoming flag is mapped to the request type: 5 becomes 3, 2 stays 2, 3 becomes 1,
        // and any other flag sends -1.
        int type = -1;
        switch (flag) {
            case 5:
                type = 3;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 1;
                break;
        }
        // subscribeOn moves subscription to the io scheduler, so the request and the name lookup
        // below both run off the caller's thread once someone subscribes.
        return Api.getApiService().getFacilityList(type).map(new Func1<NetworkResponds<FacData>, String>() {
            @Override
            public String call(NetworkResponds<FacData> facDataNetworkResponds) {
                List<FacilityInfos> lists = facDataNetworkResponds.data.facility_list;
                for (int i = 0; i < lists.size(); i++) {
                    // A method is returned only for a name match; no match, or a flag other than
                    // 2 or 3, yields null.
                    if (TextUtils.equals(lists.get(i).facility_name, facName)) {
                        if (flag == 3) {
                            return lists.get(i).check_method;
                        } else if (flag == 2) {
                            return lists.get(i).inspect_method;
                        }
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 功能描述：获取当前版本号
     *
     * @return String
     */
    public static String getVersion() {
        String versionName = "";
        try {
            PackageManager packageManager = App.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    App.context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Dots are removed, so versionName "1.2.3" becomes "123". A missing package leaves the
        // empty string.
        return versionName.replace(".", "").trim();
    }

    /**
     * 是否存在未上报的数据
     *
     * @return
     */
    public static boolean isHaveUnReportData() {
        Boolean isHave = false;
        // Unreported tasks are those stored with create_type 4. Any such row makes the result
        // true.
        List<TaskBaseInfo> data = Dbmanager.query(TaskBaseInfo.class, "create_type=?", String.valueOf(4));
        if (data != null && data.size() > 0) {
            isHave = true;
        }
        return isHave;
    }


    /**
     * 获取本地不重复的标识
     *
     * @param isPeriod
     * @return
     */
    public static String getFCN(int isPeriod) {
        // Joins epoch milliseconds and the argument, giving for example "<millis>_1".
        return System.currentTimeMillis() + "_" + isPeriod;
    }


    /**
     * Returns the UUID string stored under device_id. On the first call the UUID is derived and
     * saved, so the value survives until the app's data is cleared.
     */
    public static String getDeviceId() {
        final SharedPreferences prefs = App.context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        final String id = prefs.getString("device_id", null);
        UUID uuid;

        if (id != null) {
            // Use the ids previously computed and stored in the
            // prefs file
            uuid = UUID.fromString(id);

        } else {

            final String androidId = Settings.Secure.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Use the Android ID unless it's broken, in which case
            // fallback on deviceId,
            // unless it's not available, then fallback on a random
            // number which we store
            // to a prefs file
            try {
                if (!"9774d56d682e549c".equals(androidId)) {
                    // nameUUIDFromBytes builds a name-based UUID from the bytes, so the same
                    // Android ID always produces the same UUID.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    final String deviceId = ((TelephonyManager) App.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    // With no telephony device id, a random UUID is used. After it is stored it
                    // becomes the permanent id.
                    uuid = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException is a checked exception, so it is wrapped in an
                // unchecked RuntimeException.
                throw new RuntimeException(e);
            }

            // Write the value out to the prefs file
            prefs.edit().putString("device_id", uuid.toString()).commit();
        }

        return (uuid != null) ? uuid.toString() : "";
    }


    /**
     * @return 设备的品牌,例如：Xiaomi。
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * @return 设备的型号,例如：MI 3。
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * @return 操作系统版本号，例如：4.2.2。
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }



}
