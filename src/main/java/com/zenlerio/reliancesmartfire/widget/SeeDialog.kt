package com.zenlerio.reliancesmartfire.widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * 查看审核意见的对话框。
 */
class SeeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mark = arguments?.getString(KEY_MARK).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle("审核意见")
            .setMessage(if (mark.isEmpty()) "无" else mark)
            .setPositiveButton("确定", null)
            .create()
    }

    companion object {
        private const val KEY_MARK = "mark"

        fun newInstance(mark: String?): SeeDialog {
            return SeeDialog().apply {
                arguments = Bundle().apply { putString(KEY_MARK, mark) }
            }
        }
    }
}
