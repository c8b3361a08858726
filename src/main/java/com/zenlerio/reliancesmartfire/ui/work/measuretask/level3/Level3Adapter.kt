/*
 * Shows each RecordData of the list as one editable card and writes the user's radio and text
 * choices straight back into that same record object. onBindViewHolder first restores every view
 * from the record's string codes while the group listeners are detached, then attaches fresh
 * listeners that write to the model only while the view's position tag still equals the bound
 * position. The canCheck code picks one of three panels: the check group, the uncheckable-reason
 * group or the not-exist text. Add, delete, image and video taps go to the OnClickListener, which
 * must be set before any of them is tapped.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask.level3

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher
import com.zenlerio.reliancesmartfire.model.RecordData
import com.zenlerio.reliancesmartfire.widget.PhotoImageView

/**
 * The adapter edits fields of the list's records but never adds or removes them. preview turns the
 * whole card read-only, and isAlarmControllerException chooses which adapter the nested list of
 * items uses.
 */
class Level3Adapter(
    val context: Context,
    val list: List<RecordData>,
    private val preview: Boolean,
    private val isAlarmControllerException: Boolean
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * lateinit, so a tap on add, image, video or delete before setOnClickListener has been called
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnClickListener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_measurement_task_level_3, parent, false)
        )
    }

    override fun getItemCount() = list.size

    /**
     * Views are recycled, so every branch sets visibility, text, check state and listeners
     * explicitly; otherwise a row would keep state left over from a previous position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = list[position]
        //设置界面"只读"状态
        initPreview(holder)
        // With BaseViewHolder.setGone the view is visible only when the flag is true, so delete
        // appears only outside preview and only when there are at least two records.
        holder.setGone(R.id.groupDelete, !preview && list.size != 1)
        //显示序号
        holder.setText(R.id.tvOrder, (list.size - position).toString())
        //---可检查性未选中或为"可检查"时展开检查小组信息
        val groupCanCheck = holder.getView<View>(R.id.clContent)
        //---可检查性为"不可检查"时展开
        val groupUnCheckAble = holder.getView<View>(R.id.groupUnCheckAble)
        val etUnCheckAble = holder.getView<EditText>(R.id.etUnCheckAble)
        //---可检查性为"不存在"时展开
        val etNotExist = holder.getView<EditText>(R.id.etNotExist)
        // canCheck "0" shows the uncheckable panel, "1" shows the check content, and "2" shows the
        // not-exist text. An empty or unknown code falls to the last branch and shows the check
        // content without any radio selected.
        if (data.canCheck.isNotEmpty() && data.canCheck == "0") {
            groupUnCheckAble.visibility = View.VISIBLE
            groupCanCheck.visibility = View.GONE
            etNotExist.visibility = View.GONE
        } else if (data.canCheck.isNotEmpty() && data.canCheck == "1") {
            groupUnCheckAble.visibility = View.GONE
            groupCanCheck.visibility = View.VISIBLE
            etNotExist.visibility = View.GONE
        } else if (data.canCheck.isNotEmpty() && data.canCheck == "2") {
            groupUnCheckAble.visibility = View.GONE
            groupCanCheck.visibility = View.GONE
            etNotExist.visibility = View.VISIBLE
            etNotExist.setText(data.unCheckAbleReason)
        } else {
            groupUnCheckAble.visibility = View.GONE
            groupCanCheck.visibility = View.VISIBLE
            etNotExist.visibility = View.GONE
        }
        //---处理不可检查的原因
        etUnCheckAble.tag = position
        // The field is cleared before the new watcher is attached; the reason is restored further
        // down once the watcher is in place.
        etUnCheckAble.setText("")
        (etUnCheckAble.getTag(R.id.etUnCheckAble) as? TextChangeListener)?.let {
            etUnCheckAble.removeTextChangedListener(it)
        }
        val unCheckAbleWatcher = TextChangeListener(position, holder)
        etUnCheckAble.setTag(R.id.etUnCheckAble, unCheckAbleWatcher)
        etUnCheckAble.addTextChangedListener(unCheckAbleWatcher)
        //---处理可检查性为“不存在”时的原因
        etNotExist.tag = position
        etNotExist.setText("")
        (etNotExist.getTag(R.id.etNotExist) as? TextChangeForNotExistListener)?.let {
            etNotExist.removeTextChangedListener(it)
        }
        val notExistWatcher = TextChangeForNotExistListener(position, holder)
        etNotExist.setTag(R.id.etNotExist, notExistWatcher)
        etNotExist.addTextChangedListener(notExistWatcher)
        //---处理界面编辑可检查性和不可检查时的原因
        val unCheckAbleReason = data.unCheckAbleReason

        //============不可检查时处理============

        val rgUnCheckAbleReason = holder.getView<RadioGroup>(R.id.rgUnCheckAbleReason)
        // The listener is detached first so that the programmatic check() below neither writes to
        // the model nor pops up the mismatch dialog.
        rgUnCheckAbleReason.setOnCheckedChangeListener(null)
        if (data.canCheck == "0") {
            // A reason equal to the fixed mismatch text selects the mismatch option and locks the
            // field. Any other non-empty reason is treated as free text under "other".
            if ("消防设施与当前测试规范不匹配" == unCheckAbleReason) {
                rgUnCheckAbleReason.check(R.id.rbMismatching)
                etUnCheckAble.isEnabled = false
            } else if (unCheckAbleReason.isNotEmpty()) {
                rgUnCheckAbleReason.check(R.id.rbOther)
                etUnCheckAble.setText(data.unCheckAbleReason)
            } else {
                rgUnCheckAbleReason.clearCheck()
            }
        } else if (data.canCheck == "2") {
            //是否存在
            if (unCheckAbleReason.isNotEmpty()) {
                etNotExist.setText(unCheckAbleReason)
            }
        } else {
            rgUnCheckAbleReason.clearCheck()
        }
        rgUnCheckAbleReason.tag = position
        val notMatchSpec = "消防设施与当前测试规范不匹配"
        // The listener replaces any listener from an earlier bind. Its guard makes a recycled
        // group whose tag now points at another position do nothing.
        rgUnCheckAbleReason.setOnCheckedChangeListener { radioGroup, isCheckableId ->
            val index = (radioGroup.tag as Int)
            if (index == position && index < list.size && rgUnCheckAbleReason == radioGroup) {
                when (isCheckableId) {
                    R.id.rbMismatching -> {
                        // The dialog's positive button does nothing except close the dialog.
                        AlertDialog.Builder(context)
                                .setTitle("")
                                .setCancelable(true)
                                .setMessage("可以在自建-处理消防设施与当前测试规范不匹配中记录测试过程和结果。")
                                .setPositiveButton("确认") { dialog: DialogInterface, y: Int ->
                                }
                                .show()
                        // Choosing mismatch replaces any typed reason with the fixed text stored
                        // below and locks the field.
                        etUnCheckAble.setText("")
                        etUnCheckAble.isEnabled = false
                        list[position].unCheckAbleReason = notMatchSpec
                    }
                    // Switching to "other" copies what is already typed into the model at once,
                    // because the text watcher writes only on later edits.
                    R.id.rbOther -> {
                        val checkAbleData = list[position]
                        checkAbleData.unCheckAbleReason = etUnCheckAble.text.toString()
                        etUnCheckAble.isEnabled = true
                    }
                    else -> {

                    }
                }
            }
        }

        //============可检查时处理==============

        val rgCheckAble = holder.getView<RadioGroup>(R.id.rgCheckAble)
        rgCheckAble.tag = position
        rgCheckAble.setOnCheckedChangeListener(null)
        //恢复默认状态
        when (data.canCheck) {
            "0" -> rgCheckAble.check(R.id.rbCheckAbleNot)
            "1" -> rgCheckAble.check(R.id.rbCheckAbleYes)
            "2" -> rgCheckAble.check(R.id.rbNotExist)
            else -> rgCheckAble.clearCheck()
        }
        rgCheckAble.setOnCheckedChangeListener { radioGroup, isCheckableId ->
            val index = radioGroup.tag as Int
            // Each choice updates panel visibility and canCheck together and empties
            // unCheckAbleReason, so a reason never carries over from one checkability state to
            // another.
            if (index == position && index < list.size && rgCheckAble == radioGroup) {
                when (isCheckableId) {
                    R.id.rbCheckAbleNot -> {
                        groupCanCheck.visibility = View.GONE
                        groupUnCheckAble.visibility = View.VISIBLE
                        etNotExist.visibility = View.GONE
                        //重置不可检查原因
                        rgUnCheckAbleReason.clearCheck()
                        etUnCheckAble.setText("")
                        list[position].canCheck = "0"
                        list[position].unCheckAbleReason = ""
                    }
                    R.id.rbCheckAbleYes -> {
                        groupUnCheckAble.visibility = View.GONE
                        groupCanCheck.visibility = View.VISIBLE
                        etNotExist.visibility = View.GONE
                        list[position].canCheck = "1"
                        list[position].unCheckAbleReason = ""
                        //重置不可检查原因
                        rgUnCheckAbleReason.clearCheck()
                    }
                    R.id.rbNotExist -> {
                        groupUnCheckAble.visibility = View.GONE
                        groupCanCheck.visibility = View.GONE
                        etNotExist.visibility = View.VISIBLE
                        list[position].canCheck = "2"
                        list[position].unCheckAbleReason = ""
                    }
                    else -> {}
                }
            }
        }
        // The callback receives the position captured at bind time, not a position looked up at
        // click time.
        holder.getView<View>(R.id.tvAdd).setOnClickListener {
            listener.addClick(position)
        }
        // The attachment hint and the judge block are shown only when their strings are non-empty.
        holder.setGone(R.id.tvAttachRequest, data.attachmentRequest.isNotEmpty())
        holder.setText(R.id.tvAttachRequest, data.attachmentRequest)
        val judgeStr = data.judgeStr
        holder.setGone(R.id.groupBind, judgeStr.isNotEmpty())
        holder.setText(R.id.tvJudgeStr, judgeStr)
        //绑定适用判定结果
        val rgGroupBindResult = holder.getView<RadioGroup>(R.id.rgGroupBindResult)
        rgGroupBindResult.tag = position
        rgGroupBindResult.setOnCheckedChangeListener(null)
        // The judge codes differ by mode. With isShanxi "1" there are three options: "0" is
        // rbBindOther, "1" is rbBindYes and "2" is rbBindNot. Otherwise rbBindOther is hidden, "1"
        // is rbBindYes and "0" is rbBindNot, so a stored "2" clears the selection. The label texts
        // are reset on every bind because a recycled row may come from the other mode.
        if (data.isShanxi == "1") {
            //陕西
            holder.getView<RadioButton>(R.id.rbBindOther).run {
                visibility = View.VISIBLE
                text = "有故障现场未排除"
            }
            holder.getView<RadioButton>(R.id.rbBindNot).text = "有故障现场已排除"
            holder.getView<RadioButton>(R.id.rbBindYes).text = "正常"
            when (data.judgeResult) {
                "0" -> rgGroupBindResult.check(R.id.rbBindOther)
                "1" -> rgGroupBindResult.check(R.id.rbBindYes)
                "2" -> rgGroupBindResult.check(R.id.rbBindNot)
                else -> {
                    rgGroupBindResult.clearCheck()
                }
            }
        } else {
            holder.getView<RadioButton>(R.id.rbBindOther).run {
                visibility = View.GONE
            }
            holder.getView<RadioButton>(R.id.rbBindNot).text = "不符合"
            holder.getView<RadioButton>(R.id.rbBindYes).text = "符合"
            when (data.judgeResult) {
                "1" -> rgGroupBindResult.check(R.id.rbBindYes)
                "0" -> rgGroupBindResult.check(R.id.rbBindNot)
                else -> {
                    rgGroupBindResult.clearCheck()
                }
            }
        }
        rgGroupBindResult.tag = position
        // isShanxi is read from the record captured at bind, so this mapping always matches the
        // labels set above.
        rgGroupBindResult.setOnCheckedChangeListener { radioGroup, isCheckableId ->
            val index = radioGroup.tag as Int
            if (index == position && index < list.size && radioGroup == rgGroupBindResult) {
                if (data.isShanxi == "1") {
                    //陕
                    when (isCheckableId) {
                        R.id.rbBindNot -> {
                            list[position].judgeResult = "2"
                        }
                        R.id.rbBindOther -> {
                            list[position].judgeResult = "0"
                        }
                        R.id.rbBindYes -> {
                            list[position].judgeResult = "1"
                        }
                    }
                } else {
                    when (isCheckableId) {
                        R.id.rbBindNot -> {
                            list[position].judgeResult = "0"
                        }
                        R.id.rbBindYes -> {
                            list[position].judgeResult = "1"
                        }
                    }
                }
            }
        }
        // A new layout manager and adapter are created on every bind. The preview flag is copied
        // onto each item first, so the nested adapter sees it when built.
        holder.getView<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            data.items.forEach {
                it.priview = preview
            }
            adapter = if (isAlarmControllerException)
                RecordAlarmControllerExceptionAdapter(context, data.items)
            else
                RecordItemAdapter(context, data.items)
        }
        // The photo and video views are filled from the record's images and videos.
        holder.setText(R.id.tvTroubleStr, data.troubleStr)
        holder.getView<PhotoImageView>(R.id.ivImage).setPhotos(data.images)
        holder.getView<PhotoImageView>(R.id.ivImage).setOnClickListener {
            listener.previewImage(position)
        }
        // setVisible hides the count as INVISIBLE, so it keeps its space. The text is set even
        // when there are no videos.
        holder.setVisible(R.id.tvVideoCount, data.videos.isNotEmpty())
        holder.setText(R.id.tvVideoCount, data.videos.size.toString())
        holder.getView<View>(R.id.clVideo).setOnClickListener {
            listener.previewVideo(position)
        }
        // The result codes run the opposite way from the judge codes: rbYes stores "0" and rbNot
        // stores "1", e.g. a stored "0" checks rbYes.
        val rgResult = holder.getView<RadioGroup>(R.id.rgResult)
        rgResult.setOnCheckedChangeListener(null)
        //恢复默认状态
        when (data.result) {
            "0" -> rgResult.check(R.id.rbYes)
            "1" -> rgResult.check(R.id.rbNot)
            else -> rgResult.clearCheck()
        }
        rgResult.tag = position
        rgResult.setOnCheckedChangeListener { radioGroup, isCheckableId ->
            val index = radioGroup.tag as Int
            if (index == position && index < list.size && radioGroup == rgResult) {
                when (isCheckableId) {
                    R.id.rbYes -> {
                        list[position].result = "0"
                    }
                    R.id.rbNot -> {
                        list[position].result = "1"
                    }
                }
            }
        }
        //设置删除功能
        holder.getView<View>(R.id.tvDelete).setOnClickListener {
            listener.onDelete(position)
        }
    }

    /**
     * 初始化预览状态
     */
    private fun initPreview(holder: BaseViewHolder) {
        //同一组单选组的按钮需要禁用子UI控件
        disableRadioGroup(holder.getView(R.id.rgCheckAble))
        disableRadioGroup(holder.getView(R.id.rgGroupBindResult))
        disableRadioGroup(holder.getView(R.id.rgResult))
        disableRadioGroup(holder.getView(R.id.rgUnCheckAbleReason))
        holder.getView<View>(R.id.etNotExist).run {
            isEnabled = !preview
        }
        holder.getView<View>(R.id.etUnCheckAble).run {
            isEnabled = !preview
        }
        //隐藏功能按钮
        holder.setGone(R.id.tvAdd, !preview)
        holder.setGone(R.id.groupDelete, !preview)
    }

    /**
     * Only direct children are toggled, which covers the RadioButtons placed straight inside the
     * group.
     */
    private fun disableRadioGroup(radioGroup: RadioGroup) {
        radioGroup.children.forEach {
            it.isEnabled = !preview
        }
    }

    /**
     * Must be called before any tap on the card, because listener is lateinit.
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * 不可检查时，文本框输入改变监听
     */
    private inner class TextChangeListener(val position: Int, val holder: BaseViewHolder) :
            BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            val etUnCheckAble = holder.getView<EditText>(R.id.etUnCheckAble)
            val index = etUnCheckAble.tag as Int
            val rbOther = holder.getView<RadioButton>(R.id.rbOther)
            if (rbOther.isChecked && etUnCheckAble.hasFocus() && index == position && index < list.size) {
                val checkAbleData = list[index]
                checkAbleData.unCheckAbleReason = s?.toString() ?: ""
            }
        }
    }

    /**
     * “不存在时”，文本框输入改变监听
     */
    private inner class TextChangeForNotExistListener(val position: Int, val holder: BaseViewHolder) :
            BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            val etNotExist = holder.getView<EditText>(R.id.etNotExist)
            val index = etNotExist.tag as Int
            val rbNotExist = holder.getView<RadioButton>(R.id.rbNotExist)
            if (rbNotExist.isChecked && etNotExist.hasFocus() && index == position && index < list.size) {
                val checkAbleData = list[index]
                checkAbleData.unCheckAbleReason = s?.toString() ?: ""
            }
        }
    }

    /**
     * Every method receives an adapter position into list, as it was when the row was bound.
     */
    interface OnClickListener {
        //添加
        fun addClick(position: Int)

        //预览语音
        fun previewVoice(position: Int)

        //预览视频
        fun previewVideo(position: Int)

        //预览图片
        fun previewImage(position: Int)

        //删除
        fun onDelete(position: Int)
    }
}
