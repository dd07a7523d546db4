package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the hotel module's calls on the API server: the hotels of a city whose name holds what the user
 * types (hotel-name search); the suppliers' prices of hotels for the dates asked for (nights from checkin to checkout,
 * one when either is missing), none where a supplier is full; the questions about a hotel and their answers
 * (newest first), asked and answered by signed-in users, answered only by those who stayed at the hotel.
 */
public class HotelEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 20;

    @Override
    public void register(BackendServer server) {
        server.route(this::hotelAutoComplete, "/qyer/search/hotel_autocomplate");
        server.route(this::multiPrice, "/qyer/hotel/multi_price_list");
        server.route(this::detailInfo, "/qyer/hotel/detail_info");
        server.route(this::questionList, "/qyer/hotel/ask/question_list");
        server.route(this::questionDetail, "/qyer/hotel/ask/question_detail");
        server.route(this::answerList, "/qyer/hotel/ask/answer_list");
        server.route(r -> qualification(r, r.user(), r.param("hotel_id")), "/qyer/hotel/ask/qualification");
        server.route(this::addQuestion, "/qyer/hotel/ask/add_question");
        server.route(this::addAnswer, "/qyer/hotel/ask/add_answer");
    }

    /** The hotels of city_id (or hotel_city_id; all for neither) whose Chinese or original name holds keyword. */
    static List<JSONObject> cityHotels(Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject hotel : Store.matching(r.store().list("hotels"), r.param("keyword"), "cn_name", "en_name")) {
            boolean inCity = r.param("city_id").isEmpty() && r.param("hotel_city_id").isEmpty()
                    || r.param("city_id").equals(hotel.getString("city_id"))
                    || r.param("hotel_city_id").equals(hotel.getString("hotel_city_id"));
            if (inCity) {
                found.add(hotel);
            }
        }
        return found;
    }

    private Object hotelAutoComplete(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("entry", r.page(cityHotels(r), PAGE_SIZE));
        return data;
    }

    /** Nights between checkin and checkout (yyyy-MM-dd); one when either is missing or they are out of order. */
    static long nights(Request r) {
        try {
            long nights = ChronoUnit.DAYS.between(LocalDate.parse(r.param("checkin")), LocalDate.parse(r.param("checkout")));
            return Math.max(nights, 1);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** Each supplier's price of one hotel for the stay: the nightly price times its factor times the nights. */
    static List<JSONObject> suppliers(Request r, JSONObject hotel) {
        List<JSONObject> suppliers = new ArrayList<>();
        List<?> full = hotel.getJSONArray("full_suppliers") == null ? new ArrayList<>() : hotel.getJSONArray("full_suppliers");
        for (JSONObject s : r.store().list("hotel_suppliers")) {
            JSONObject supplier = new JSONObject(true);
            supplier.put("supplier", s.getString("supplier"));
            supplier.put("supplierName", s.getString("supplierName"));
            supplier.put("icon", s.getString("icon"));
            long price = full.contains(s.getString("supplier")) ? 0
                    : Math.round(hotel.getDoubleValue("price") * s.getDoubleValue("factor") * nights(r));
            supplier.put("price", String.valueOf(price));
            supplier.put("url", hotel.getString("url") + "?supplier=" + s.getString("supplier") + "&checkin="
                    + r.param("checkin") + "&checkout=" + r.param("checkout"));
            suppliers.add(supplier);
        }
        return suppliers;
    }

    private Object multiPrice(Request r) {
        List<JSONObject> prices = new ArrayList<>();
        for (JSONObject hotel : r.store().withIds("hotels", "id", r.ids("hotel_ids"))) {
            JSONObject item = new JSONObject(true);
            item.put("hotel_id", hotel.getString("id"));
            item.put("list", suppliers(r, hotel));
            prices.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("price_list", prices);
        return data;
    }

    private static JSONObject hotel(Request r) {
        JSONObject hotel = r.store().byId("hotels", r.param("hotel_id"));
        if (hotel == null) {
            throw new ApiException(ApiException.FAILED, "酒店不存在");
        }
        return hotel;
    }

    /** A hotel's card: names, photo, stars, score, nightly price, address and booking page. */
    private Object detailInfo(Request r) {
        JSONObject hotel = hotel(r);
        JSONObject info = new JSONObject(true);
        info.put("id", hotel.getString("id"));
        info.put("cnname", hotel.getString("cn_name"));
        info.put("enname", hotel.getString("en_name"));
        info.put("photo", hotel.getString("pic"));
        info.put("star", hotel.getIntValue("star"));
        info.put("grade", hotel.getString("grade"));
        info.put("grade_text", hotel.getString("grade_text"));
        info.put("price", hotel.getString("price"));
        info.put("address", hotel.getString("address"));
        info.put("city_id", hotel.getString("city_id"));
        info.put("booking_url", hotel.getString("booking_url"));
        return info;
    }

    /** The page of items, newest first, with their total. */
    private static JSONObject newestPage(Request r, List<JSONObject> items) {
        List<JSONObject> newest = new ArrayList<>(items);
        Collections.reverse(newest);
        JSONObject data = new JSONObject(true);
        data.put("total", items.size());
        data.put("list", r.page(newest, 10));
        return data;
    }

    private Object questionList(Request r) {
        List<JSONObject> questions = new ArrayList<>();
        for (JSONObject question : r.store().list("hotel_questions")) {
            if (question.getString("hotel_id").equals(hotel(r).getString("id"))) {
                questions.add(question);
            }
        }
        JSONObject data = newestPage(r, questions);
        List<JSONObject> list = new ArrayList<>();
        for (Object question : data.getJSONArray("list")) {
            JSONObject item = new JSONObject(true);
            item.put("id", ((JSONObject) question).getString("id"));
            item.put("content", ((JSONObject) question).getString("content"));
            list.add(item);
        }
        data.put("list", list);
        return data;
    }

    private static JSONObject question(Request r) {
        JSONObject question = r.store().byId("hotel_questions", r.param("question_id"));
        if (question == null) {
            throw new ApiException(ApiException.FAILED, "问题不存在");
        }
        return question;
    }

    private Object questionDetail(Request r) {
        JSONObject info = new JSONObject(true);
        info.put("id", question(r).getString("id"));
        info.put("content", question(r).getString("content"));
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        return data;
    }

    /** The answers to a question, as their texts. */
    private Object answerList(Request r) {
        List<JSONObject> answers = new ArrayList<>();
        for (JSONObject answer : r.store().list("hotel_answers")) {
            if (answer.getString("question_id").equals(question(r).getString("id"))) {
                answers.add(answer);
            }
        }
        JSONObject data = newestPage(r, answers);
        List<String> texts = new ArrayList<>();
        for (Object answer : data.getJSONArray("list")) {
            texts.add(((JSONObject) answer).getString("content"));
        }
        data.put("list", texts);
        return data;
    }

    /** Whether the user may answer questions about the hotel: only who stayed there. */
    private static JSONObject qualification(Request r, JSONObject user, String hotelId) {
        boolean stayed = false;
        for (JSONObject stay : r.store().list("hotel_stays")) {
            stayed |= stay.getString("uid").equals(user.getString("uid"))
                    && stay.getString("hotel_id").equals(hotelId);
        }
        JSONObject data = new JSONObject(true);
        data.put("answer", stayed);
        return data;
    }

    private Object addQuestion(Request r) {
        JSONObject user = r.user();
        if (r.param("content").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请输入问题内容");
        }
        JSONObject question = new JSONObject(true);
        question.put("id", String.valueOf(r.store().nextId("hotel_questions")));
        question.put("hotel_id", hotel(r).getString("id"));
        question.put("uid", user.getString("uid"));
        question.put("content", r.param("content"));
        r.store().add("hotel_questions", question);
        return question;
    }

    private Object addAnswer(Request r) {
        JSONObject user = r.user();
        JSONObject question = question(r);
        if (!qualification(r, user, question.getString("hotel_id")).getBooleanValue("answer")) {
            throw new ApiException(ApiException.FAILED, "抱歉！仅限预订过酒店的真实用户回答");
        }
        if (r.param("content").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请输入回答内容");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", String.valueOf(r.store().nextId("hotel_answers")));
        answer.put("question_id", question.getString("id"));
        answer.put("uid", user.getString("uid"));
        answer.put("content", r.param("content"));
        r.store().add("hotel_answers", answer);
        return answer;
    }
}
