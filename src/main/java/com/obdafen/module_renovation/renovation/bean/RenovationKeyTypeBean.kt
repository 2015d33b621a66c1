/*
 * Holds one key option's name, type string and check state.
 */
package com.obdafen.module_renovation.renovation.bean

data class RenovationKeyTypeBean(var keyName: String, var keyType: String, var keyCheck: Boolean) {
}
