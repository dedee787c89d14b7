package com.pelvobex.android.sdk.config;

/**
 * SDK配置
 */
public final class AppConfig {
	/** 外部存储中SDK文件的目录 */
	public static final String STORAGE_DIR = "pelvobex/";
	/** 请求数据加密密钥(AES, 16字节) */
	public static final String CIPHER_KEY = "pelvobex_sdk_key";
	/** 设备及用户数据随请求发送时的头名称 */
	public static final String DATA_HEADER = "pelvobex-data";
}
