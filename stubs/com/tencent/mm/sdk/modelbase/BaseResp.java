/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): a response the WeChat app hands
 * back to the game. No WeChat app is here, so none is ever made; the type only carries callbacks.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
