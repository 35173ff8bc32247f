/*
 * Stand-in for the app's API server (see ApiServer): the H5 pages the app's web views load (bb/base/webview,
 * bb/base/custom_help, the feedback form, ...), plain HTML computed from the request. Each page's script talks to
 * the app as the hybrid pages do: it posts a message {"id", "target", "data"} to the bridge's JavaScript interface
 * (WebViewJavascriptBridge.sendMessage) and receives the answer in window.hybridrcb[id]. The message a page sends
 * stands on one line of its script ("var message = {...};"), so that a host without a JavaScript engine can
 * hand it to the bridge as the page would.
 */
package standin.apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class WebApi extends Area {

    @Override
    void register(ApiServer server) {
        // an item's H5 page: its title and price, and its stock asked of the app through the bridge (the app
        // sends the gateway request, see HybridActionAjax)
        server.content("/h5/item.html", (path, call) -> itemPage(ItemApi.item(call.required("iid"))));
        // the help page of a topic (bb/base/custom_help): the topic's answer, and the app's client info asked
        // through the bridge
        server.content("/h5/help.html", (path, call) -> helpPage(call.param("topic")));
        // the feedback page (设置 → 意见反馈, and the product's report): a form whose post is answered with the help
        // answer its words name
        server.content("/help/feedback.html", (path, call) -> !path.equals("/help/feedback.html") ? null
                : call.param("content") == null ? feedbackPage(call.param("source")) : feedbackAnswer(call.param("content")));
        // an item's picture on the image host (DataSet.Item.img(), what a share sends with its link): a plain
        // placeholder of one colour, for an item the data set holds
        server.content("/item/", (path, call) -> path.endsWith(".jpg") ? picture(ItemApi.item(path.substring(6, path.length() - 4))) : null);
    }

    /** The image host's placeholder picture, for an item (or, as C2CApi takes it, a sticker) the data set holds. */
    static Raw picture(DataSet.Item item) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0x80a0c0);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("image/png", out.toByteArray());
    }

    private static Raw itemPage(DataSet.Item item) {
        JsonObject query = new JsonObject();
        query.addProperty("method", "minebex.item.stock.v2.get");
        query.addProperty("iid", item.iid);
        JsonObject data = new JsonObject();
        data.addProperty("url", "<default-api-url>");
        data.addProperty("method", "GET");
        data.add("query", query);
        String body = "<h1 id=\"title\">" + escape(item.title) + "</h1>\n"
                + "<p id=\"price\">¥" + item.price / 100 + "." + String.format("%02d", item.price % 100) + "</p>\n"
                + "<p id=\"stock\"></p>\n";
        String answer = "function (reply) { document.getElementById('stock').textContent = reply.error ? reply.error.message"
                + " : JSON.stringify(reply.data.data); }";
        return page(item.title, body, message(1, "ajax", data), answer);
    }

    /** The help answers by topic. */
    private static final java.util.Map<String, String> HELP = new java.util.LinkedHashMap<>();

    static {
        HELP.put("refund", "退款申请提交后，商家会在 48 小时内处理。");
        HELP.put("delivery", "订单付款后 72 小时内发货，可在订单详情查看物流。");
    }

    /** The help page of a topic; no topic gives every topic's answer, an unknown one refuses the call. */
    private static Raw helpPage(String topic) {
        if (topic != null && !topic.isEmpty() && !HELP.containsKey(topic)) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "没有这个帮助主题");
        }
        StringBuilder body = new StringBuilder("<h1>帮助中心</h1>\n");
        for (java.util.Map.Entry<String, String> entry : HELP.entrySet()) {
            if (topic == null || topic.isEmpty() || topic.equals(entry.getKey())) {
                body.append("<p class=\"answer\">").append(escape(entry.getValue())).append("</p>\n");
            }
        }
        body.append("<p id=\"client\"></p>\n");
        String onAnswer = "function (reply) { document.getElementById('client').textContent = JSON.stringify(reply.data || reply.error); }";
        return page("帮助中心", body.toString(), message(1, "clientInfo", new JsonObject()), onAnswer);
    }

    /** The help topic each word of a feedback names. */
    private static final java.util.Map<String, String> FEEDBACK_WORDS = new java.util.LinkedHashMap<>();

    static {
        FEEDBACK_WORDS.put("退款", "refund");
        FEEDBACK_WORDS.put("发货", "delivery");
        FEEDBACK_WORDS.put("物流", "delivery");
    }

    /** The feedback form: what the user writes, and where they came from, posted back to this page. */
    private static Raw feedbackPage(String source) {
        String body = "<h1>意见反馈</h1>\n"
                + "<form method=\"post\" action=\"/help/feedback.html\">\n"
                + "<textarea name=\"content\" placeholder=\"请描述您的问题或建议\"></textarea>\n"
                + "<input type=\"hidden\" name=\"source\" value=\"" + escape(source == null ? "" : source) + "\">\n"
                + "<button type=\"submit\">提交</button>\n</form>\n";
        return html("意见反馈", body);
    }

    /** The answer to a posted feedback: the help answer of the topic its words name, else the service's promise. */
    private static Raw feedbackAnswer(String content) {
        if (content.trim().isEmpty()) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "请填写反馈内容");
        }
        String answer = "客服会在 24 小时内回复您。";
        for (java.util.Map.Entry<String, String> word : FEEDBACK_WORDS.entrySet()) {
            if (content.contains(word.getKey())) {
                answer = HELP.get(word.getValue());
                break;
            }
        }
        String body = "<h1>反馈已提交</h1>\n<p id=\"feedback\">" + escape(content.trim()) + "</p>\n"
                + "<p id=\"answer\">客服回复：" + escape(answer) + "</p>\n";
        return html("意见反馈", body);
    }

    private static Raw html(String title, String body) {
        String html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n"
                + body + "</body>\n</html>\n";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject message(int id, String target, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("target", target);
        message.add("data", data);
        return message;
    }

    /** The page: its body, and a script that sends the message to the bridge and hands the answer to onAnswer. */
    private static Raw page(String title, String body, JsonObject message, String onAnswer) {
        String html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n"
                + body
                + "<script>\n"
                + "var message = " + message + ";\n"
                + "window.hybridrcb = window.hybridrcb || {};\n"
                + "window.hybridrcb[message.id] = " + onAnswer + ";\n"
                + "WebViewJavascriptBridge.sendMessage(JSON.stringify(message));\n"
                + "</script>\n</body>\n</html>\n";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
