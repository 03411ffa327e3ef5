// Stand-in for QQ connect (com.tencent.tauth): an error reported to IUiListener.
package com.tencent.tauth;

public class UiError {
}
