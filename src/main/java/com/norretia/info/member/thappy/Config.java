/*
 * Static settings that IMSdk.SdkInit passes to FaceSDKManager when it initializes the face SDK.
 */
package com.norretia.info.member.thappy;

public class Config {
    public static String apiKey = "";
    public static String secretKey = "";
    public static  String licenseID = "TK-HappyAPP-face-android"; // 替换成在开放平台，离线授权文件对应的应用ID
    public static String licenseFileName = "idl-license.face-android"; // 替换成你的应用授权文件

}
