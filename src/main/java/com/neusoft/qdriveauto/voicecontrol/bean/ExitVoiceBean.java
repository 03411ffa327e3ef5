/*
 * Empty type with no fields or methods, so an instance carries only its class.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

public class ExitVoiceBean {
}
