/*
 * Holds one status's display name, integer type and check state.
 */
package com.obdafen.module_renovation.renovation.bean

data class RenovationStatusBean(var statusName: String, var statusType: Int, var statusCheck: Boolean) {
}
