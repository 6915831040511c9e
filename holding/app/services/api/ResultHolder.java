/*
 * Generic BaseResult subtype over an options type, adding no members.
 */
package app.services.api;

public final class ResultHolder<O extends com.google.android.gms.common.api.a_2.d_2> extends BaseResult {}
