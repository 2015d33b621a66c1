/*
 * Pairs a display name with its integer status code for launch choices.
 */
package com.obdafen.eventmanager_module.bean

data class EventLaunchBean(var statusName:String,var status:Int) {
}
