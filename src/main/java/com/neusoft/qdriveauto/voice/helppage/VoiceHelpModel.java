/*
 * Empty class with no fields or methods for the voice help page.
 */
package com.neusoft.qdriveauto.voice.helppage;

public class VoiceHelpModel {
}
