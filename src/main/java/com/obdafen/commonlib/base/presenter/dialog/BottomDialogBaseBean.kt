/*
 * Holds one list row: a display name, its checked flag and a type string.
 */
package com.obdafen.commonlib.base.presenter.dialog

data class BottomDialogBaseBean(
    var name: String, // 名称
    var isCheck: Boolean,// 选中状态
    var type: String // 类型
)
