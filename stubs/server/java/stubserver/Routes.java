// Route table of the backend stand-in: URL path (any host) -> handler. Each area adds its paths here.
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Routes {
    static Map<String, StubServer.Handler> table() {
        Map<String, StubServer.Handler> r = new HashMap<>();
        // J1 agreements
        r.put("Teachertool/getUserAgreement", AccountPaths::agreement);
        r.put("Agreement/show.html", AccountPaths::agreementPage);
        // J2-J4 login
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
        // J5 register by serial number (teacher host, student host)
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
        // J6 register by phone, J7 reset password
        r.put("Teachertool/getRegPhoneCode", req -> AccountPaths.sendCode(req, "register", false));
        r.put("Teachertool/verifyPhoneRegisterCode", req -> AccountPaths.verifyCode(req, "register"));
        r.put("Teachertool/phoneRegister", AccountPaths::phoneRegister);
        r.put("Teachertool/getResetPasswordCode", req -> AccountPaths.sendCode(req, "reset", true));
        r.put("Teachertool/verifyResetPasswordCode", req -> AccountPaths.verifyCode(req, "reset"));
        r.put("Teachertool/resetPassword", AccountPaths::resetPassword);
        // J8 basic information, J9 teacher verification
        r.put("Teachertool/fillBase", AccountPaths::fillBase);
        r.put("Teachertool/teacherVerifyInfo", AccountPaths::verifyInfo);
        r.put("TeacherVerify/upload.html", AccountPaths::verifyUpload);
        r.put("TeacherVerify/image.html", AccountPaths::verifyImage);
        r.put("Teachertool/teacherVerifyCancel", AccountPaths::verifyCancel);
        // J10 force offline, J12 unread messages
        r.put("Teachertool/conncetionTest", AccountPaths::connectionTest);
        r.put("Teachertool/logout", AccountPaths::logout);
        r.put("Teachertool/getMessage", AccountPaths::messages);
        // J22-J34 homework publishing
        PublishPaths.register(r);
        ClassesPaths.register(r); // J13-J17 classes and students
        MePaths.routes(r); // J75-J89: messages, me, settings, resources, reports
        TeachingPaths.register(r); // J49-J59: class tasks, lesson links, default textbook
        PenPaths.register(r); // J60-J70: pen notebooks, folders, digitising, exercise books
        ReviewPaths.register(r); // J35-J48 homework review, love mark, OCR
        MicroPaths.register(r); // J71-J74 micro lectures, double-teacher courses, live classes
        return r;
    }
}
