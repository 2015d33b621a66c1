package com.obdafen.module_property_report.bean;

import java.io.Serializable;

/** Reply of SysWarning/warningUrge; the reminder's outcome is the reply's message. */
public class WarningBean implements Serializable {
}
