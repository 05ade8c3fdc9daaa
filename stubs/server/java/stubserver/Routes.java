// Route table of the backend stand-in: URL path (any host) -> handler. Each area adds its paths here.
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Routes {
    static Map<String, StubServer.Handler> table() {
        Map<String, StubServer.Handler> r = new HashMap<>();
        // Agreements
        r.put("Teachertool/getUserAgreement", AccountPaths::agreement);
        r.put("Agreement/show.html", AccountPaths::agreementPage);
        // Login
        r.put("Teachertool/checkVersion", AccountPaths::checkVersion);
        r.put("Teachertool/login", AccountPaths::login);
        r.put("Teachertool/getDynamicPasswordCode", req -> AccountPaths.sendCode(req, "login", true));
        r.put("Teachertool/dynamicLogin", AccountPaths::dynamicLogin);
        r.put("Teachertool/auth", AccountPaths::auth);
        r.put("Teachertool/authBound", AccountPaths::authBound);
        r.put("Teachertool/syncVersionAlias", AccountPaths::syncVersionAlias);
        r.put("Teachertool/syncHomeworkArea", AccountPaths::syncHomeworkArea);
        r.put("Teachertool/getUserDetailInfo", AccountPaths::userDetail);
        r.put("Teachertool/updatePersonalData", AccountPaths::updatePersonalData);
        // Register by serial number (teacher host, student host)
        r.put("User/checkUsername.html", AccountPaths::checkUsername);
        r.put("User/snValidate.html", AccountPaths::snValidate);
        r.put("User/registerBySn.html", AccountPaths::registerBySn);
        r.put("District/province.html", req -> AccountPaths.places(req, "provinces", "", ""));
        r.put("District/city.html", req -> AccountPaths.places(req, "cities", "province_id", req.s("provinceId")));
        r.put("District/zone.html", req -> AccountPaths.places(req, "zones", "city_id", req.s("cityId")));
        r.put("District/schools.html", AccountPaths::schools);
        r.put("District/classes.html", AccountPaths::schoolClasses);
        r.put("Teachertool/getDistrictVersions", AccountPaths::districtVersions);
        r.put("Teachertool/getSchoolTypesAndVersions", AccountPaths::schoolTypes);
        // Register by phone, reset password
        r.put("Teachertool/getRegPhoneCode", req -> AccountPaths.sendCode(req, "register", false));
        r.put("Teachertool/verifyPhoneRegisterCode", req -> AccountPaths.verifyCode(req, "register"));
        r.put("Teachertool/phoneRegister", AccountPaths::phoneRegister);
        r.put("Teachertool/getResetPasswordCode", req -> AccountPaths.sendCode(req, "reset", true));
        r.put("Teachertool/verifyResetPasswordCode", req -> AccountPaths.verifyCode(req, "reset"));
        r.put("Teachertool/resetPassword", AccountPaths::resetPassword);
        // Basic information, teacher verification
        r.put("Teachertool/fillBase", AccountPaths::fillBase);
        r.put("Teachertool/teacherVerifyInfo", AccountPaths::verifyInfo);
        r.put("TeacherVerify/upload.html", AccountPaths::verifyUpload);
        r.put("TeacherVerify/image.html", AccountPaths::verifyImage);
        r.put("Teachertool/teacherVerifyCancel", AccountPaths::verifyCancel);
        // Force offline, unread messages
        r.put("Teachertool/conncetionTest", AccountPaths::connectionTest);
        r.put("Teachertool/logout", AccountPaths::logout);
        r.put("Teachertool/getMessage", AccountPaths::messages);
        // Homework publishing
        PublishPaths.register(r);
        ClassesPaths.register(r); // classes and students
        MePaths.routes(r); // messages, me, settings, resources, reports
        TeachingPaths.register(r); // class tasks, lesson links, default textbook
        PenPaths.register(r); // pen notebooks, folders, digitising, exercise books
        ReviewPaths.register(r); // homework review, love mark, OCR
        MicroPaths.register(r); // micro lectures, double-teacher courses, live classes
        return r;
    }
}
