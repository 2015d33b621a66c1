/*
 * Holds one dialog option's name, check state and type string.
 */
package com.obdafen.module_renovation.renovation.bean

data class RenovationDialogBean(var name: String, var isCheck: Boolean, var type: String) {
}
