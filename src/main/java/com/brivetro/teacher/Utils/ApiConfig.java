package com.brivetro.teacher.Utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台接口基础配置
 */
public class ApiConfig {

    // HTTP协议前缀
    public static String httpScheme = "http://";

    // HTTPS协议前缀
    public static String httpsScheme = "https://";

    // API服务域名前缀
    public static String apiSubdomain = "api";

    // 学生服务域名前缀
    public static String studentSubdomain = "student";

    // 教师服务域名前缀
    public static String teacherSubdomain = "teacher";

    // The one host setting: every server the app names is this one (the backend stand-in on this machine)
    public static String serverBase = System.getProperty("teacher.server", "http://127.0.0.1:8765/");

    // 环境标识
    public static String environmentName = "";

    // 教师工具接口路径
    public static String teacherToolPath = "Teachertool/";

    // 默认接口路径（空）
    public static String defaultPath = "";

    // 作业接口路径
    public static String homeworkPath = "TeacherHomework/";

    // 教师工具接口基础地址
    public static String teacherToolApiBase = serverBase + teacherToolPath;

    // API基础地址
    public static String apiBase = serverBase;

    // API根地址（与apiBase相同）
    public static String apiRoot = serverBase;

    // 默认接口基础地址
    public static String defaultApiBase = serverBase + defaultPath;

    // 作业接口基础地址
    public static String homeworkApiBase = serverBase + homeworkPath;

    // 学生服务基础地址
    protected static String studentBase = serverBase;

    // 教师服务基础地址
    protected static String teacherBase = serverBase;

    // HTTPS教师工具接口地址
    protected static String httpsTeacherToolBase = serverBase + teacherToolPath;

    // HTTPS默认接口地址
    protected static String httpsDefaultBase = serverBase + defaultPath;

    // HTTPS作业接口地址
    protected static String httpsHomeworkBase = serverBase + homeworkPath;

    // 教师Web服务地址
    protected static String teacherWebBase = serverBase;

    // HTTPS教师服务地址
    protected static String httpsTeacherBase = serverBase;

    /**
     * 应用环境参数配置
     *
     * @param envParams 环境参数（d: 域名信息, p: 环境名称）
     */
    public static void applyEnvironment(Map<String, String> envParams) {
        // A null map leaves every address unchanged. Each call rebuilds the addresses from the
        // base parts, so repeated calls do not stack. apiRoot, httpsTeacherToolBase,
        // httpsDefaultBase and httpsHomeworkBase are never rewritten here and keep the default
        // host.
        if (envParams == null) {
            return;
        }

        // Each test environment (p, d) named hosts of its own; the host setting (serverBase) stands for
        // all of them, so the addresses are rebuilt on it.
        resetToDefault();
        apiBase = teacherBase = serverBase;
    }

    /**
     * 重置为默认环境配置
     */
    public static void resetToDefault() {
        // Only these six addresses are rebuilt from the default parts. apiBase and teacherBase
        // keep whatever applyEnvironment last set, and environmentName is not cleared.
        teacherToolApiBase = serverBase + teacherToolPath;
        defaultApiBase = serverBase + defaultPath;
        homeworkApiBase = serverBase + homeworkPath;
        studentBase = serverBase;
        teacherWebBase = serverBase;
        httpsTeacherBase = serverBase;
    }

    /**
     * 解析环境参数
     *
     * @param paramString 参数字符串（格式：c:p=env,d=domain）
     * @return 参数Map（p: 环境名称, d: 域名信息）
     */
    public static Map<String, String> parseEnvParams(String paramString) {
        // Any string without c: yields null, and so does any malformed piece below. Callers
        // therefore get either a complete map or nothing.
        if (TextUtils.isEmpty(paramString) || !paramString.contains("c:")) {
            return null;
        }

        // Only the text between the first and second colon is read, so c:p=beta,d=x gives
        // p=beta,d=x. A colon inside a value cuts the value off there. A bare c: leaves one
        // element after split, which yields null.
        String[] parts = paramString.split(":");
        if (parts == null || parts.length <= 1) {
            return null;
        }

        String paramsPart = parts[1];
        if (TextUtils.isEmpty(paramsPart)) {
            return null;
        }

        // String.split drops trailing empty strings, so a trailing comma is accepted. A leading or
        // doubled comma produces an empty pair, and the whole result becomes null.
        String[] pairs = paramsPart.split(",");
        if (pairs == null || pairs.length <= 0) {
            return null;
        }

        Map<String, String> paramMap = new HashMap<>();
        for (String pair : pairs) {
            if (TextUtils.isEmpty(pair)) {
                return null;
            }

            // Each pair needs a non-empty key and a non-empty value, so p= yields null. Only the
            // text up to a second = is kept: p=a=b stores a.
            String[] keyValue = pair.split("=");
            if (keyValue == null || keyValue.length <= 1
                    || TextUtils.isEmpty(keyValue[0])
                    || TextUtils.isEmpty(keyValue[1])) {
                return null;
            }
            // A repeated key keeps its last value.
            paramMap.put(keyValue[0], keyValue[1]);
        }

        return paramMap;
    }
}
