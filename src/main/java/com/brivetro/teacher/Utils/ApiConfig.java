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

    // 主域名后缀
    public static String domainSuffix = ".eduservice.example/";

    // 环境标识
    public static String environmentName = "";

    // 教师工具接口路径
    public static String teacherToolPath = "Teachertool/";

    // 默认接口路径（空）
    public static String defaultPath = "";

    // 作业接口路径
    public static String homeworkPath = "TeacherHomework/";

    // 教师工具接口基础地址
    public static String teacherToolApiBase = httpsScheme + apiSubdomain + domainSuffix + teacherToolPath;

    // API基础地址
    public static String apiBase = httpsScheme + apiSubdomain + domainSuffix;

    // API根地址（与apiBase相同）
    public static String apiRoot = httpsScheme + apiSubdomain + domainSuffix;

    // 默认接口基础地址
    public static String defaultApiBase = httpsScheme + apiSubdomain + domainSuffix + defaultPath;

    // 作业接口基础地址
    public static String homeworkApiBase = httpsScheme + apiSubdomain + domainSuffix + homeworkPath;

    // 学生服务基础地址
    protected static String studentBase = httpScheme + studentSubdomain + domainSuffix;

    // 教师服务基础地址
    protected static String teacherBase = httpsScheme + teacherSubdomain + domainSuffix;

    // HTTPS教师工具接口地址
    protected static String httpsTeacherToolBase = httpsScheme + apiSubdomain + domainSuffix + teacherToolPath;

    // HTTPS默认接口地址
    protected static String httpsDefaultBase = httpsScheme + apiSubdomain + domainSuffix + defaultPath;

    // HTTPS作业接口地址
    protected static String httpsHomeworkBase = httpsScheme + apiSubdomain + domainSuffix + homeworkPath;

    // 教师Web服务地址
    protected static String teacherWebBase = httpsScheme + teacherSubdomain + domainSuffix;

    // HTTPS教师服务地址
    protected static String httpsTeacherBase = httpsScheme + teacherSubdomain + domainSuffix;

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

        // Key p selects the host pattern and key d adds an extra label before domainSuffix. Both
        // usually come from parseEnvParams.
        String envName = envParams.get("p");
        String domainInfo = envParams.get("d");

        // Beta puts the environment after the service label (api-beta). Every other name puts it
        // before the label, so p=dev gives dev-api. environmentName is only assigned in the
        // non-beta branch.
        if ("beta".equals(envName)) {
            // Beta环境配置
            if (TextUtils.isEmpty(domainInfo)) {
                // Without d, the host is the service label, a hyphen, beta and then domainSuffix.
                // Student pages keep the http scheme while the rest use https.
                teacherToolApiBase = httpsScheme + apiSubdomain + "-" + envName + domainSuffix + teacherToolPath;
                apiBase = httpsScheme + apiSubdomain + "-" + envName + domainSuffix;
                defaultApiBase = httpsScheme + apiSubdomain + "-" + envName + domainSuffix + defaultPath;
                homeworkApiBase = httpsScheme + apiSubdomain + "-" + envName + domainSuffix + homeworkPath;
                studentBase = httpScheme + studentSubdomain + "-" + envName + domainSuffix;
                teacherBase = httpsScheme + teacherSubdomain + "-" + envName + domainSuffix;
                teacherWebBase = httpsScheme + teacherSubdomain + "-" + envName + domainSuffix;
                httpsTeacherBase = httpsScheme + teacherSubdomain + "-" + envName + domainSuffix;
            } else {
                // With d, the extra label follows a dot, so p=beta with d=x gives api-beta.x
                // followed by domainSuffix. The student and teacher hosts follow the same pattern.
                teacherToolApiBase = httpsScheme + apiSubdomain + "-" + envName + "." + domainInfo + domainSuffix + teacherToolPath;
                apiBase = httpsScheme + apiSubdomain + "-" + envName + "." + domainInfo + domainSuffix;
                defaultApiBase = httpsScheme + apiSubdomain + "-" + envName + "." + domainInfo + domainSuffix + defaultPath;
                homeworkApiBase = httpsScheme + apiSubdomain + "-" + envName + "." + domainInfo + domainSuffix + homeworkPath;
                studentBase = httpScheme + studentSubdomain + "-" + envName + "." + domainInfo + domainSuffix;
                teacherBase = httpsScheme + teacherSubdomain + "-" + envName + "." + domainInfo + domainSuffix;
                teacherWebBase = httpsScheme + teacherSubdomain + "-" + envName + "." + domainInfo + domainSuffix;
                httpsTeacherBase = httpsScheme + teacherSubdomain + "-" + envName + "." + domainInfo + domainSuffix;
            }
        } else {
            // 其他环境配置
            if (TextUtils.isEmpty(domainInfo)) {
                // For example, p=dev without d gives the hosts dev-api, dev-student and
                // dev-teacher, each followed by domainSuffix.
                environmentName = envName;
                teacherToolApiBase = httpsScheme + envName + "-" + apiSubdomain + domainSuffix + teacherToolPath;
                apiBase = httpsScheme + envName + "-" + apiSubdomain + domainSuffix;
                defaultApiBase = httpsScheme + envName + "-" + apiSubdomain + domainSuffix + defaultPath;
                homeworkApiBase = httpsScheme + envName + "-" + apiSubdomain + domainSuffix + homeworkPath;
                studentBase = httpScheme + envName + "-" + studentSubdomain + domainSuffix;
                teacherBase = httpsScheme + envName + "-" + teacherSubdomain + domainSuffix;
                teacherWebBase = httpsScheme + envName + "-" + teacherSubdomain + domainSuffix;
                httpsTeacherBase = httpsScheme + envName + "-" + teacherSubdomain + domainSuffix;
            } else {
                // For example, p=dev with d=x gives dev-api.x followed by domainSuffix, and
                // likewise for the student and teacher hosts.
                environmentName = envName;
                teacherToolApiBase = httpsScheme + envName + "-" + apiSubdomain + "." + domainInfo + domainSuffix + teacherToolPath;
                apiBase = httpsScheme + envName + "-" + apiSubdomain + "." + domainInfo + domainSuffix;
                defaultApiBase = httpsScheme + envName + "-" + apiSubdomain + "." + domainInfo + domainSuffix + defaultPath;
                homeworkApiBase = httpsScheme + envName + "-" + apiSubdomain + "." + domainInfo + domainSuffix + homeworkPath;
                studentBase = httpScheme + envName + "-" + studentSubdomain + "." + domainInfo + domainSuffix;
                teacherBase = httpsScheme + envName + "-" + teacherSubdomain + "." + domainInfo + domainSuffix;
                teacherWebBase = httpsScheme + envName + "-" + teacherSubdomain + "." + domainInfo + domainSuffix;
                httpsTeacherBase = httpsScheme + envName + "-" + teacherSubdomain + "." + domainInfo + domainSuffix;
            }
        }
    }

    /**
     * 重置为默认环境配置
     */
    public static void resetToDefault() {
        // Only these six addresses are rebuilt from the default parts. apiBase and teacherBase
        // keep whatever applyEnvironment last set, and environmentName is not cleared.
        teacherToolApiBase = httpsScheme + apiSubdomain + domainSuffix + teacherToolPath;
        defaultApiBase = httpsScheme + apiSubdomain + domainSuffix + defaultPath;
        homeworkApiBase = httpsScheme + apiSubdomain + domainSuffix + homeworkPath;
        studentBase = httpScheme + studentSubdomain + domainSuffix;
        teacherWebBase = httpsScheme + teacherSubdomain + domainSuffix;
        httpsTeacherBase = httpsScheme + teacherSubdomain + domainSuffix;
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
