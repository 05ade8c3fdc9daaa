/*
 * Builds request parameter maps for 智能册 operations: listing, renaming and deleting books and
 * pages, uploading page images, base64 images and image URLs, updating recognized text,
 * collections, upload file names and user info. Each method fills a JSON object with its
 * arguments, in most cases together with the current user id, then returns the inherited
 * getPublicParameters result for the serialized string. All methods use Gson's JsonObject except
 * addUserPenBookPages, which uses org.json to nest three objects. The class holds no state, so
 * calls are independent and can come in any order.
 */
package com.brivetro.teacher.remote.data;

import android.util.Log;

import com.google.gson.JsonObject;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.javabean.PenBookPageUploadBean;
import com.brivetro.teacher.remote.base.PublicParamsBuilder;

import java.util.Map;

import org.json.JSONObject;

public class PenBookData extends PublicParamsBuilder {

    /**
     * There are no fields to set, so construction only runs the superclass constructor.
     */
    public PenBookData() {
        super();
    }

    //1.1获取智能册列表
    public Map<String, Object> getPenBookPageList(String name, String page, String page_size) {
        // page and page_size stay strings and are not checked here. Passing "1" and "20" puts them
        // into the JSON as quoted strings, not numbers.
        JsonObject jsonObject = new JsonObject();
        // If any addProperty call throws, the trace is printed and the partly built object is
        // still turned into parameters. Every other method in this class follows the same pattern.
        try {

            jsonObject.addProperty("name", name);
            jsonObject.addProperty("page", page);
            jsonObject.addProperty("page_size", page_size);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    //1.1.1批量删除智能册(一个或多个都这个接口)
    public Map<String, Object> deletePenBooks(String ids) {
        JsonObject jsonObject = new JsonObject();
        try {

            // The ids string covers one book or many, and this method neither splits nor validates
            // it.
            jsonObject.addProperty("ids", ids);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    //1.1.2编辑智能册名称
    public Map<String, Object> renamePenBook(String id, String name) {
        JsonObject jsonObject = new JsonObject();
        try {

            jsonObject.addProperty("id", id);
            jsonObject.addProperty("name", name);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }


    //2上传智能册页面图片
    public Map<String, Object> addUserPenBookPages(String upbid, String bid, PenBookPageUploadBean penBookPageUploadBean) {
        // The payload nests three levels, with the bean's page address as the key of the innermost
        // object. For address A1 it is
        // {"upload_data":{"A1":{"id","page","img_name","file_name"}},"upbid","bid","userId"}.
        JSONObject jsonObject = new JSONObject();
        JSONObject upload_data = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {

            //第一层封装
            PenBookPageUploadBean.Data data = penBookPageUploadBean.getData();
            // A null bean or null data makes the call above throw. The catch below swallows the
            // exception, and the request is built from whatever was put so far, which can be an
            // empty object.
            dataObject.put("id", data.getId());
            dataObject.put("page", data.getPage());
            dataObject.put("img_name", data.getImgName());
            dataObject.put("file_name", data.getFileName());
            // Each nesting step is logged, so the upload payload appears three times in the debug
            // log.
            Log.d("SmartTeachResearchData", "addUserPenBookPagesMap: " + dataObject.toString());
            //第二层封装
            upload_data.put(penBookPageUploadBean.getPageAddress(), dataObject);
            Log.d("SmartTeachResearchData", "addUserPenBookPagesMap: " + upload_data.toString());
            //第三层封装
            jsonObject.put("upload_data", upload_data);
            jsonObject.put("upbid", upbid);
            jsonObject.put("bid", bid);
            jsonObject.put("userId", MyApplication.getUserId());
            Log.d("SmartTeachResearchData", "addUserPenBookPagesMap: " + jsonObject.toString());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    //3用户现在有的智能册
    public Map<String, Object> getZWPages() {
        JsonObject jsonObject = new JsonObject();
        try {
            // The same current user id is sent under both userId and uid.
            jsonObject.addProperty("userId", MyApplication.getUserId());
            jsonObject.addProperty("uid", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        Log.d("SmartTeachResearchData", "getZWPagesMap: " + params);
        return getPublicParameters(params);
    }

    //3收藏夹
    public Map<String, Object> getPenBookCollectPages(String collect_id, String module) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("collect_id", collect_id);
            jsonObject.addProperty("upbpids", module);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }


    /**
     * 上传base64图片
     * @param base64 图片base64
     * @param isRefresh 是否重新识别
     * @param upbpid 用户智能册页面id
     * @return the public parameters
     */
    public Map<String, Object> uploadBase64Image(String base64, int isRefresh, int upbpid) {
        JsonObject jsonObject = new JsonObject();
        try {

            // isRefresh and upbpid are added as JSON numbers. The whole image travels as one
            // base64 string inside the JSON and then inside the parameter map.
            jsonObject.addProperty("is_refresh", isRefresh);
            jsonObject.addProperty("base64", base64);
            jsonObject.addProperty("upbpid", upbpid);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    /**
     * 更新识别文字结果
     * @param upbpid 用户智能册页面id
     * @param texts 识别文字
     * @return the public parameters
     */
    public Map<String, Object> updateDigitizationTexts(int upbpid, String texts) {
        JsonObject jsonObject = new JsonObject();
        try {

            // upbpid becomes a JSON number and texts a string. The logged JSON below includes the
            // full recognized text.
            jsonObject.addProperty("upbpid", upbpid);
            jsonObject.addProperty("texts", texts);
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        Log.d("SmartTeachResearchData", "updateDigitizationTextsMap: " + params);
        return getPublicParameters(params);
    }

    /**
     * 根据bid获取智能册
     * @param sids bid
     * @return the public parameters
     */

    public Map<String, Object> getPenBookByBid(String sids) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("bid", sids);
            jsonObject.addProperty("userId", MyApplication.getUserId());
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    /**
     * file_name is sent as given, and the two int flags are added as JSON numbers rather than
     * strings.
     */
    public Map<String, Object> getUploadFileName(String file_name, int
            is_random_name, int origin) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("file_name", file_name);
            jsonObject.addProperty("is_rand_name", is_random_name);
            jsonObject.addProperty("origin", origin);
            jsonObject.addProperty("userId", MyApplication.getUserId());
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }

        return getPublicParameters(jsonObject.toString());
    }

    // 图片地址参数（type固定为3）
    public Map<String, Object> uploadImageUrl(String img_url) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("type", 3);
            jsonObject.addProperty("img_url", img_url);
            jsonObject.addProperty("userId", MyApplication.getUserId());
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    //2.已布置的智能册（移动智能册）
    public Map<String, Object> getPenBookPageModuleInfo(String page, String module) {
        // Both arguments are strings passed through unchanged, and page goes out under
        // page_address.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("page_address", page);
            jsonObject.addProperty("module", module);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    /**
     * Whatever the parameter names suggest, the first argument is sent under upbid and the second
     * under bid.
     */
    public Map<String, Object> getPenBookPageUploads(String page, String module) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("upbid", page);
            jsonObject.addProperty("bid", module);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }


    public Map<String, Object> getUserInfo() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", MyApplication.getUserId());
            // The current user id fills both userId and user_id, so this request always describes
            // the signed-in user.
            jsonObject.addProperty("user_id", MyApplication.getUserId());
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    /*
    * 6.智能册答题收藏单页详情数据
    * */


    public Map<String, Object> getUserCollectDetailInfo(String collect_id) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("collect_id", collect_id);
            jsonObject.addProperty("userId", MyApplication.getUserId());
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        // The logged JSON carries the collect id and user id before the map is built.
        Log.d("SmartTeachResearchData", "getUserCollectDetainInfoMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    /*
     * 5.智能册答题收藏【添加】
     * */

    public Map<String, Object> addUserPenBookCollectDetails(String collect_id, String upbpids) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("collect_id", collect_id);
            // upbpids is one string. One id or several in that string go out in the same single
            // request.
            jsonObject.addProperty("upbpids", upbpids);
            jsonObject.addProperty("userId", MyApplication.getUserId());
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        String Exercisesparams = jsonObject.toString();
        Log.d("SmartTeachResearchData", "addUserPenBookCollectDetailsMap: " + Exercisesparams);
        return getPublicParameters(Exercisesparams);
    }

    /*
     * 4.【创建智能册收藏夹】
     * */
    public Map<String, Object> createPenBookCollect(String name) {

        // Only the folder name and the user id are sent.
        JsonObject jsonObject0 = new JsonObject();
        try {
            jsonObject0.addProperty("name", name);
            jsonObject0.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject0.toString());
    }

    //8当前智能册页面列表
    public Map<String, Object> getPenBookPageUploadList(String upbpids) {

        JsonObject jsonObject0 = new JsonObject();
        try {
            // The argument is sent under the key upb_id as a single unparsed string.
            jsonObject0.addProperty("upb_id", upbpids);
            jsonObject0.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject0.toString());
    }

    //7批量删除页面(一个或多个都这个接口)
    public Map<String, Object> deletePenBookPages(String ids) {
        JsonObject jsonObject = new JsonObject();
        try {

            // The ids string is sent unchanged under upbpids, and the method does not split or
            // count it.
            jsonObject.addProperty("upbpids", ids);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    //8批量编辑智能册页面名称
    public Map<String, Object> updatePenBookPageNames(String id, String name) {
        JsonObject jsonObject = new JsonObject();
        try {

            // The id string goes under upbpids with a single name, so one name accompanies every
            // id that string holds.
            jsonObject.addProperty("upbpids", id);
            jsonObject.addProperty("name", name);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }

    public Map<String, Object> updatePenBookPage(String upbid, String name, String page_address) {
        JsonObject jsonObject = new JsonObject();
        try {

            // The upbid argument is sent under id, next to the new name and page address.
            jsonObject.addProperty("id", upbid);
            jsonObject.addProperty("name", name);
            jsonObject.addProperty("page_address", page_address);
            jsonObject.addProperty("userId", MyApplication.getUserId());

        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
        return getPublicParameters(jsonObject.toString());
    }
}
