/*
 * Defines a maintenance task that Room stores and Gson maps, plus extension functions that check
 * it before it is submitted. For plan-rooted tasks, verify() first checks that the photos and
 * alarm-controller details are there. It then walks the nested FacilitySystem → FacilityData →
 * FTestData → RecordData chain to confirm each level is filled and complete. verifyAttach() is a
 * separate check: it confirms that selected local photo files still exist on disk, and returns a
 * message instead of a boolean. Record-level checks such as RecordData.verify and verifyNums
 * report failures through toasts on the application instance. The copy helpers (safetyCopy,
 * metadata) duplicate or blank records so edits do not touch shared lists.
 */
package com.zenlerio.reliancesmartfire.model

import android.widget.Toast
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.zenlerio.reliancesmartfire.App.Companion.instance
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.data.typeconverty.FacilitySystemConverters
import com.zenlerio.reliancesmartfire.data.typeconverty.PaiChaInfoConverters
import com.zenlerio.reliancesmartfire.data.typeconverty.PhotoItemConverters
import com.zenlerio.reliancesmartfire.data.typeconverty.TaskRootConverters
import com.zenlerio.reliancesmartfire.util.toast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity
@TypeConverters(FacilitySystemConverters::class, TaskRootConverters::class, PhotoItemConverters::class,PaiChaInfoConverters::class)
data class Task(
    @SerializedName("task_uuid")
    @ColumnInfo(name = "task_uuid")
    @PrimaryKey
    val taskId: String,

    @SerializedName("task_name")
    @ColumnInfo(name = "task_name")
    var taskName: String,

    var facilitySystems:MutableList<FacilitySystem>? = arrayListOf(),

    @SerializedName("contract_uuid")
    @ColumnInfo(name = "project_id")
    var projectId:String,

    @SerializedName("contract_name")
    @ColumnInfo(name = "project_name")
    var projectName:String,

    @SerializedName("contract_plan_uuid")
    @ColumnInfo(name = "plan_id")
    var planId:String?,

    @ColumnInfo(name = "plan_name")
    var planName:String?,

    @SerializedName("task_type")
    @ColumnInfo(name = "task_type")
    var taskType: Int = -1,

    @ColumnInfo(name = "task_time")
    var taskTime: String,

    @SerializedName("submitter_photo")
    @ColumnInfo(name = "committer_self_photo")
    var committerSelfPhoto: String? = "",

    var committerSelfPhotos: MutableList<PhotoItem> = arrayListOf(),

    @SerializedName("owner_confirm_photo")
    var signPhoto: String? = "",

    var signPhotos: MutableList<PhotoItem> = arrayListOf(),

    @SerializedName("alarm_maker_photo")
    var alarmPhoto: String? = "",

    var alarmPhotos: MutableList<PhotoItem> = arrayListOf(),

    @SerializedName("alarm_maker_uuid")
    var alarmId: String? = "",

    @SerializedName(alternate = ["maker_name"], value = "alarm_maker_name")
    var alarmName: String? = "",

    var address: String? = "",

    @SerializedName("task_property")
    @ColumnInfo(name = "task_property")
    var taskProperty: Int,

    @SerializedName("task_sn")
    var taskSn:String?,

    @SerializedName("task_status")
    val taskStatus: Int,

    var complementary: Int,

    @SerializedName("task_attr")
    @ColumnInfo(name = "task_attr")
    var task_attr: Int,

    var preview:Boolean? = false,

    var taskRoot:TaskRoot? = TaskRoot.PLAN,

    @SerializedName("tfacility_info")
    var paiChaInfo:PaiChaInfo? = null,

    var mark:String? = "",

    @SerializedName("tv_id")
    var remoteId:Int? = -10000,

    @SerializedName("is_shanxi")
    @ColumnInfo(name = "is_shanxi")
    var isShanxi: String = ""
)

/**
 * Maps status codes to positions in the task_status string array: 2→0, 3→1, 4→2, 5→3, 6→4 and
 * -1→5. For example, status 4 returns the third entry. Any other code returns an empty string, so
 * the array needs at least six entries.
 */
fun Task.getTaskStatusStr(): String {
    val stringArray = instance.resources.getStringArray(R.array.task_status)
    return when (taskStatus) {
        2 -> {
            stringArray[0]
        }
        3 -> {
            stringArray[1]
        }
        4 -> {
            stringArray[2]
        }
        5 -> {
            stringArray[3]
        }
        6 -> {
            stringArray[4]
        }
        -1 -> {
            stringArray[5]
        }
        else -> {
            ""
        }
    }
}

/**
 * An empty return means every check passed; otherwise it returns a message naming the first group
 * whose files are missing. Photos whose path starts with "http" count as already uploaded and are
 * skipped. A photo group fails only when it has checked local photos and none of them exist, so
 * one surviving file out of three is enough to pass.
 */
fun Task.verifyAttach(): String {
    if (taskRoot == TaskRoot.PLAN) {
        committerSelfPhotos.filter { it.checked && !it.photo.startsWith("http") }.let {
            if (it.isNotEmpty() && it.none { p -> File(p.photo).exists() }) {
                instance.toast("请上传")
                return "提交人自拍照" + instance.resources.getString(R.string.image_file_not_exists)
            }
        }
        signPhotos.filter { it.checked && !it.photo.startsWith("http") }.let {
            if (it.isNotEmpty() && it.none { p -> File(p.photo).exists() }) {
                return "现场签到照片" + instance.resources.getString(R.string.image_file_not_exists)
            }
        }

        alarmPhotos.filter { it.checked && !it.photo.startsWith("http") }.let {
            // Alarm photos are not required when isNoWaringMaker treats this alarmId as having no
            // maker; a null id is passed as "".
            if (!isNoWaringMaker(alarmId ?: "") && it.isNotEmpty() && it.none { p -> File(p.photo).exists() }) {
                return "报警控制器信息照片" + instance.resources.getString(R.string.image_file_not_exists)
            }
        }
    }

    // Facility images are checked more strictly than the task photos: for records marked checkable
    // ("1"), a single missing checked local file fails. The message names the system, type,
    // facility and test content.
    facilitySystems?.forEach { system ->
        system.list.forEach { data ->
            data.tests?.forEach { test ->
                test.records.forEach { recordData ->
                    if (recordData.canCheck == "1") {
                        recordData.images.filter { iv -> iv.checked && !iv.photo.startsWith("http") }.let {
                            if (it.any { iv ->
                                    !File(iv.photo).exists()
                                }) {
                                return "系统名称：${data.system} \n系统类型：${data.type}\n设施名称：${data.name}\n维保内容：${test.content}" + instance.resources.getString(R.string.image_file_not_exists)
                            }
                        }
                    }
                }
            }
        }
    }
    return ""
}

/**
 * Runs the checks in a fixed order; the first failure shows a toast and returns false.
 */
fun Task.verify(): Boolean {
    if (taskRoot == TaskRoot.PLAN) {
        if (!committerSelfPhotos.any { it.checked }) {
            instance.toast("请上传提交人自拍照")
            return false
        }

        if (!signPhotos.any { it.checked }) {
            instance.toast("请提现场签到照片")
            return false
        }

        // The empty-id check runs before isNoWaringMaker, so that function is never given an empty
        // id here.
        if (alarmId.isNullOrEmpty()) {
            instance.toast("请录入报警控制器信息")
            return false
        }

        if (!isNoWaringMaker(alarmId ?: "")) {
            if (!alarmPhotos.any { it.checked }) {
                instance.toast("请提交录入报警控制器信息照片")
                return false
            }
        }
    }

    // Fails when the list is null or empty, or when any system has an empty facility list.
    if (facilitySystems.isNullOrEmpty() || !facilitySystems!!.all { it.facilityIsNotNull() }) {
        instance.toast("设施列表不能为空")
        return false
    }

    // complete() holds only when every facility has at least one test and every test has at least
    // one record with complete set.
    facilitySystems.orEmpty().firstOrNull { !it.complete() }?.let {
        instance.toast("任务尚未完成，请检查是否有遗漏")
        return false
    }

    return true
}

/**
 * Replaces nulls with defaults after parsing. The three photo lists are always replaced by new
 * empty lists, whatever they held before.
 */
fun Task.initNull() {
    committerSelfPhoto = committerSelfPhoto ?: ""
    signPhoto = signPhoto ?: ""
    alarmPhoto = alarmPhoto ?: ""
    alarmId = alarmId ?: ""
    alarmName = alarmName ?: ""
    address = address ?: ""
    alarmPhotos = ArrayList()
    committerSelfPhotos = ArrayList()
    signPhotos = ArrayList()
    preview = preview ?: false
    taskSn = taskSn ?: ""
    facilitySystems = facilitySystems ?: ArrayList()
    paiChaInfo = paiChaInfo ?: PaiChaInfo()
    mark = mark ?: ""
}

fun FacilitySystem.facilityIsNotNull() = list.isNotEmpty()

fun FacilitySystem.complete(): Boolean {
    return list.all { it.getComplete() }
}

/**
 * 设施的测试项都已完成
 */
fun FacilityData.getComplete(): Boolean {
    return !tests.isNullOrEmpty() && tests!!.all { it.getComplete() }
}

/**
 * Plain concatenation with no separator: system "A" and type "B" give "AB".
 */
fun FacilityData.getPrimaryKey() = system + type

/**
 * 设施的测试项的所有记录
 */
fun FTestData.safetyCopyAllRecords() = records.map { it.safetyCopy() }

/**
 * 设施的测试项所有记录都已完成
 */
fun FTestData.getComplete(): Boolean {
    return records.isNotEmpty() && records.all { it.complete }
}

/**
 * Formats the device clock as "yyyy-MM-dd HH:mm:ss" using Locale.CHINA.
 */
fun getServerTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

/**
 * 1.注册点位=正常点数+异常点数
 * 2.异常点数=火警数+控制器自身故障数+通讯故障数+外接部件故障数
 */
fun RecordData.verifyNums(): Boolean {
    // Applies only to checkable records. Each count is taken from the item whose title matches; if
    // a title appears twice, the later item wins. An empty value leaves the count at 0, while
    // non-numeric text makes toInt throw.
    if (canCheck == "1") {
        var n = 0
        var a = 0
        var x = 0
        var r = 0
        var w = 0
        var f = 0
        var z = 0

        items.forEach {
            when (it.title) {
                "注册点位", "注册点数" -> {
                    if (it.value.isNotEmpty()) n = it.value.toInt()
                }
                "正常点数" -> {
                    if (it.value.isNotEmpty()) a = it.value.toInt()
                }
                "异常点数" -> {
                    if (it.value.isNotEmpty()) x = it.value.toInt()
                }
                "通讯故障数" -> {
                    if (it.value.isNotEmpty()) r = it.value.toInt()
                }
                "外接部件故障数" -> {
                    if (it.value.isNotEmpty()) w = it.value.toInt()
                }
                "火警数" -> {
                    if (it.value.isNotEmpty()) f = it.value.toInt()
                }
                "控制器自身故障数", "控制器自身故障" -> {
                    if (it.value.isNotEmpty()) z = it.value.toInt()
                }
            }
        }
        // Example: registered 10, normal 8, abnormal 2 passes; normal 7 fails.
        val errStr1 = if (n == a + x) "" else "【注册点数】应该等于（【正常点数】+【异常点数】）"
        // The breakdown rule applies only when at least one breakdown title is present. If it
        // holds, errStr2 keeps the first result. Example: abnormal 2 with fire alarms 1 and
        // communication faults 1 passes. If both rules fail, only the breakdown message is shown.
        val errStr2 = if (!items.any {
                it.title == "火警数" ||
                        it.title == "控制器自身故障数" ||
                        it.title == "控制器自身故障" ||
                        it.title == "通讯故障数" ||
                        it.title == "外接部件故障数"
            }) errStr1 else if (x == f + z + r + w) errStr1 else "【异常点数】应该等于（【火警数】+【控制器自身故障数】+【通讯故障数】+【外接部件故障数】)"

        errStr2.let {
            if (it.isNotEmpty()) {
                instance.toast(it, Toast.LENGTH_LONG)
                return false
            }
        }
    }
    return true
}

/**
 * canCheck "" means nothing was chosen. "0" (cannot check) passes once a reason is given, and "2"
 * passes at once. Any other value, such as "1", goes on to the item, judgement and photo checks
 * below.
 */
fun RecordData.verify(): Boolean {
    if (canCheck.isEmpty()) {
        instance.toast("请选择是否能检查")
        return false
    } else if (canCheck == "0" && unCheckAbleReason.isEmpty()) {
        instance.toast("不能检查原因不能为空")
        return false
    } else if (canCheck == "0" && unCheckAbleReason.isNotEmpty()) {
        return true
    } else if (canCheck == "2") {
        return true
    }

    items.forEach { item ->
        if (!item.verify()) {
            return false
        }
    }

    // A non-empty judgeStr means this record needs a judgement, and judgeStr is also the prompt
    // shown.
    if (judgeStr.isNotEmpty() && judgeResult.isEmpty()) {
        instance.toast("请选择 $judgeStr")
        return false
    }

    if (attachmentRequest.isNotEmpty()) {
        if (!images.any { it.checked }) {
            instance.toast(attachmentRequest)
            return false
        }
    }

    // A checkable record judged "0" needs both a fault description and a checked photo. When both
    // are missing, one combined message replaces the two separate ones.
    if (canCheck == "1" && judgeResult == "0") {
        if (troubleStr.isEmpty()) {
            if (!images.any { it.checked }) {
                instance.toast("请用照片和文字填写故障描述")
                return false
            }
        }


        if (troubleStr.isEmpty()) {
            instance.toast("请用文字填写故障描述")
            return false
        }

        if (!images.any { it.checked }) {
            instance.toast("请拍摄故障设施现场照片")
            return false
        }
    }
    return true
}

/**
 * 复制记录，条目、图片、语音和视频都放入新的列表
 */
fun RecordData.safetyCopy(): RecordData {
    // copy() is shallow. Items and images are copied element by element, while voices and videos
    // get new lists that hold the same elements. A null isShanxi becomes "".
    return copy(
        items = items.map { it.copy() }.toMutableList(),
        voices = voices.toMutableList(),
        videos = videos.toMutableList(),
        images = images.map { it.copy() }.toMutableList(),
        isShanxi = isShanxi ?: ""
    )
}

/**
 * Builds a blank record that keeps the template fields and the stripped items. The arguments are
 * positional, so reordering RecordData's constructor parameters would change which fields receive
 * the two empty strings.
 */
fun RecordData.metadata(): RecordData {
    return RecordData(
        uuid,
        judgeStr,
        attachmentRequest,
        isAttached,
        items.map { it.metadata() }.toMutableList(),
        "",
        "",
        isShanxi = isShanxi ?: ""
    )
}

/**
 * apply returns the isEmpty result; the toast runs only when the value is empty, and not() turns
 * it into "is valid".
 */
fun ItemData.verify(): Boolean {
    return value.isEmpty().apply {
        if (this) {
            instance.toast("$title 不能为空")
        }
    }.not()
}

/**
 * Keeps only the item's definition (title, type, judge and option labels). Every other field, the
 * value included, takes its constructor default.
 */
fun ItemData.metadata(): ItemData {
    return ItemData(
        title = title,
        type = type,
        judge = judge,
        leftOption = leftOption,
        rightOption = rightOption
    )
}

/**
 * Item input types are kept as string codes, not ints, so they are compared as strings.
 */
const val ITEM_TYPE_TEXT = "1"
const val ITEM_TYPE_NUMBER = "2"
const val ITEM_TYPE_CHECKBOX = "3"
const val ITEM_TYPE_SPINNER = "4"
const val ITEM_TYPE_CHECKBOX_AND_TEXT = "5"


/**
 * Id and texts describing a supplementary test item: its name, a pass/fail question with two
 * option labels, a photo prompt and method guidance.
 */
val SUPPLEMENT_ID = "00000000-0000-0000-0000-000000000000"
val SUPPLEMENT_NAME = "其他测试项"
val SUPPLEMENT_CHECK_IS_OK_NAME = "是否符合"
val SUPPLEMENT_CHECK_IS_OK_LEFT = "符合"
val SUPPLEMENT_CHECK_IS_OK_RIGHT = "不符合"
val SUPPLEMENT_ATTACHMENT = "拍照测试过程"
val SUPPLEMENT_METHOD = "请结合本单位实际与国家、行业、地方相关标准规范，如实填写测试过程和结果"

/**
 * Titles of the three text fields a supplementary test item collects: name, location and test
 * process.
 */
val SUPPLEMENT_ITEM_VALU1 = "测试项名称"
val SUPPLEMENT_ITEM_VALU2 = "测试项位置"
val SUPPLEMENT_ITEM_VALU3 = "测试过程"
