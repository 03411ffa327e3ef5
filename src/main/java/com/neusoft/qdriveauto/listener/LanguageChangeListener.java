package com.neusoft.qdriveauto.listener;

/**
 * 语言切换通知
 * @Title: LanguageChangeListener.java
 * @Package com.neusoft.qdriveauto.listener
 */
public interface LanguageChangeListener{
	/**
	 * Called with the new language value whenever the language is switched.
	 */
	public void languageChange(String language);
}
