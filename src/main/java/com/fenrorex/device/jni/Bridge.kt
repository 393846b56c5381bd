package com.fenrorex.device.jni

/**
 * Every member forwards straight to KeyJNI with no caching, so each property access calls native
 * code again. All key getters may return null except deploy, which is typed non-null.
 */
object Bridge {
	/**
	 * 计算音频的分贝值
	 */
	fun getVolumeDB(data: ShortArray?): Int {
		// A null array counts as size 0, so null and empty input both return 0 without entering
		// native code.
		val size = data?.size ?: 0
		// The native side is given the sample count explicitly alongside the array.
		return if (size > 0) KeyJNI.getVolumeDB(data, size) else 0
	}

	/**
	 * 加法
	 */
	fun add(a: Float, b: Float): Float {
		// The arithmetic helpers add no checks of their own; any handling of a zero divisor or
		// overflow is whatever the native side does.
		return CalculateModelJNI.add(a, b)
	}

	/**
	 * 减法
	 */
	fun subtraction(a: Float, b: Float): Float {
		return CalculateModelJNI.subtraction(a, b)
	}

	/**
	 * 减法
	 */
	fun lsubtraction(a: Float, b: Float): Float {
		return CalculateModelJNI.lsubtraction(a, b)
	}

	/**
	 * 乘法
	 */
	fun multiple(a: Float, b: Float): Float {
		return CalculateModelJNI.multiple(a, b)
	}

	/**
	 * 除法
	 */
	fun divider(a: Float, b: Float): Float {
		return CalculateModelJNI.divider(a, b)
	}

	/**
	 * 百度 AppKey
	 */
	val baiduAppkey: String?
	get() = KeyJNI.getBaiduAppkey()

	/**
	 * 百度 SecretKey
	 */
	val baiduSecretKey: String?
	get() = KeyJNI.getBaiduSecretKey()

	/**
	 * 百度翻译的ID
	 */
	val baiduTranslateId: String?
	get() =  KeyJNI.getBaiduTranslateId()

	/**
	 * 百度翻译的秘钥
	 */
	val baiduTranslateKey: String?
	get() = KeyJNI.getBaiduTranslateKey()

	/**
	 * 微软语音识别key
	 */
	val microsoftSpeechKey: String?
	get() = KeyJNI.getMicrosoftSpeechKey()
	/**
	 * 微软语音识别 url 地址，eastasia
	 */
	val microsoftSpeechEA: String?
	get() = KeyJNI.getMicrosoftSpeechEA()
	/**
	 * 微软语音识别 url 地址，eastus
	 */
	val microsoftSpeechEUS: String?
	get() = KeyJNI.getMicrosoftSpeechEUS()
	/**
	 * 微软语音识别 url 地址，southeastasia
	 */
	val microsoftSpeechSEA: String?
	get() = KeyJNI.getMicrosoftSpeechSEA()
	/**
	 * 微软语音识别 url 地址，westeurope
	 */
	val microsoftSpeechWE: String?
	get() = KeyJNI.getMicrosoftSpeechWE()
	/**
	 * 微软语音识别 url 地址，westus
	 */
	val microsoftSpeechWUS: String?
	get() = KeyJNI.getMicrosoftSpeechWUS()
	/**
	 * 微软语音识别 url 地址，northeurope
	 */
	val microsoftSpeechNE: String?
	get() = KeyJNI.getMicrosoftSpeechNE()

	/**
	 * Google翻译引擎 key
	 */
	val googleTranslateKey: String?
	get() = KeyJNI.getGoogleTranslateKey()

	/**
	 * Google OCR key
	 */
	val googleOCRKey: String?
	get() = KeyJNI.getGoogleOCRKey()

	/**
	 * 有道翻译key
	 */
	val yDTranslateAppKey: String?
	get() = KeyJNI.getYDTranslateAppKey()

	/**
	 * 有道翻译密钥
	 */
	val yDTranslateAppSecret: String?
	get() =  KeyJNI.getYDTranslateAppSecret()

	/**
	 * 微软翻译引擎 key
	 */
	val microsoftTranslateKey: String?
	get() = KeyJNI.getMicrosoftTranslateKey()

	/**
	 * Fenrorex key
	 */
	val fenrorexAppkey: String?
	get() = KeyJNI.getFenrorexAppkey()

	/**
	 * Fenrorex secret
	 */
	val fenrorexSecretKey: String?
	get() = KeyJNI.getFenrorexSecretKey()

	/**
	 * 讯飞 AppId
	 */
	val iflytekAppid: String?
	get() = KeyJNI.getIflytekAppid()
	/**
	 * 阿里云 AccessKey
	 */
	val aliyunAccessKey: String?
	get() = KeyJNI.getAliyunAccessKey()
	/**
	 * 阿里云 密钥
	 */
	val aliyunCrectKey: String?
	get() = KeyJNI.getAliyunCrectKey()

	/**
	 * TakumiMirai key
	 */
	val takumiMiraiKey: String?
	get() = KeyJNI.getTakumiMiraiKey()

	/**
	 * FMMirai key
	 */
	val fMMiraiKey: String?
	get() = KeyJNI.getFMMiraiKey()
	/**
	 * 获取 ws 地址
	 */
	val provider0WsUrl: String?
	get() = KeyJNI.getProvider0WsUrl()
	/**
	 * 获取 Niche ws 地址
	 */
	val provider0WsNicheUrl: String?
	get() = KeyJNI.getProvider0WsNicheUrl()
	/**
	 * 小牛翻译密钥
	 */
	val niutransKey: String?
	get() = KeyJNI.getNiutransKey()
	/**
	 * 获取Paddle加密字符串
	 * */
	val paddleKey: String?
	get() = KeyJNI.getPaddleKey()
	/**
	 * 部署密钥，用作 AES 解密密钥
	 * */
	val deploy: String
	get() =  KeyJNI.getDeploy()
}
