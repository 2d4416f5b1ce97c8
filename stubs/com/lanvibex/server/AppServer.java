// Stand-in for the app's server (it can't be had here): an HTTP server on this machine that answers each action the
// app posts ({"actId", "dataParams"} in, {"code", "msg", "data"} out; code 1 with msg when refused), from per-user
// state kept in memory and seeded from stubs/server-data.json. "Today" is this machine's date.
package com.lanvibex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppServer {
    private static AppServer running;

    private final JsonObject data;
    private final Map<String, User> users = new HashMap<>();

    private static class User {
        int userType;
        int coins;
        float cash;
        int steps;
        String stepsDay = "";
        boolean gift;
        int videos;
        JsonArray bubbles;
        final Set<String> signDays = new HashSet<>();
        final Map<Integer, String> rewarded = new HashMap<>(); // activityid -> the last day a reward was saved under it
        final Map<Integer, String> claimed = new HashMap<>(); // task-wall activityid -> the last day it was claimed
        String scratchDay = "";
        final Set<Integer> scratched = new HashSet<>();
    }

    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private AppServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the stand-in on this machine's port, once in this process. */
    public static synchronized AppServer start(int port) throws IOException {
        if (running == null) {
            try (Reader reader = new InputStreamReader(new FileInputStream("stubs/server-data.json"), StandardCharsets.UTF_8)) {
                running = new AppServer(new JsonParser().parse(reader).getAsJsonObject());
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/", running::answer);
            server.start();
        }
        return running;
    }

    /** What the server's operators decide: the user's type (0 the welfare centre, else the task wall). */
    public synchronized void setUserType(String uuid, int userType) {
        user(uuid).userType = userType;
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject params = new JsonParser().parse(reader).getAsJsonObject().getAsJsonObject("dataParams");
            answer.add("data", handle(exchange.getRequestURI().getPath().substring(1), params));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
        } catch (Exception e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", e instanceof Refused ? e.getMessage() : "请求有误: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonElement handle(String actId, JsonObject p) throws Refused {
        String today = LocalDate.now().toString();
        User user = user(p.has("uuid") ? p.get("uuid").getAsString() : p.get("id").getAsString());
        switch (actId) {
            case "welfarectenter/queryAllCategoryInfoList1": {
                JsonElement group = data.getAsJsonObject("categories").get(p.get("groupid").getAsString());
                return group != null ? group : new JsonArray();
            }
            case "welfarectenter/queryRewardInfoList3": {
                if (!today.equals(user.stepsDay)) {
                    user.stepsDay = today;
                    user.steps = 0;
                }
                user.steps = Math.max(user.steps, integer(p, "currentSteps"));
                JsonArray coinslist = new JsonArray();
                for (int i = 0; i < user.bubbles.size() && i < 3; i++) {
                    JsonObject bubble = user.bubbles.get(i).getAsJsonObject().deepCopy();
                    bubble.addProperty("rewardAmount", amount(user, bubble));
                    coinslist.add(bubble);
                }
                return json("userType", user.userType, "totalCoins", user.coins, "currentSteps", user.steps,
                        "coinslist", coinslist);
            }
            case "welfarectenter/saveMyRewardCoin1":
                for (int i = 0; i < user.bubbles.size(); i++) {
                    JsonObject bubble = user.bubbles.get(i).getAsJsonObject();
                    if (bubble.get("id").getAsInt() == integer(p, "id")) {
                        user.coins += amount(user, bubble) * (integer(p, "doubleTimes") == 2 ? 2 : 1);
                        user.bubbles.remove(i);
                        return totals(user);
                    }
                }
                throw new Refused("这个奖励已经领过了");
            case "register/queryUserCheckedInfo2": {
                int checkDays = checkDays(user);
                boolean signed = user.signDays.contains(today);
                JsonArray rewards = data.getAsJsonArray("signRewards");
                JsonArray list = new JsonArray();
                for (JsonElement reward : rewards) {
                    list.add(json("rewardNum", reward));
                }
                return json("checkDays", checkDays, "registeToday", signed ? 1 : 0, "activityid", data.get("signActivityid"),
                        "rewardType", data.get("signRewardType"), "list", list,
                        "rewardNum", rewards.get((signed ? checkDays - 1 : checkDays) % rewards.size()));
            }
            case "person/saveMyReward": {
                int activityid = integer(p, "activityid");
                if (activityid == data.get("signActivityid").getAsInt() && !user.signDays.add(today)) {
                    throw new Refused("今天已经签到过了");
                }
                if (integer(p, "rewardType") == 1) {
                    user.cash += integer(p, "rewardNum");
                } else {
                    user.coins += integer(p, "rewardNum");
                }
                user.rewarded.put(activityid, today);
                return totals(user);
            }
            case "person/newUserAddCoin":
                if (user.gift) {
                    throw new Refused("新人红包已经领过了");
                }
                user.gift = true;
                user.coins += data.get("newUserCoin").getAsInt();
                return totals(user);
            case "person/queryUserAct":
                return data.get("activities");
            case "person/queryTaskwallInfo3": {
                JsonArray wallList = new JsonArray();
                int total = 0;
                for (JsonElement element : data.getAsJsonArray("taskWall")) {
                    JsonObject task = element.getAsJsonObject().deepCopy();
                    task.addProperty("status", wallStatus(user, task.get("activityid").getAsInt(), today));
                    total += task.get("rewardNum").getAsInt();
                    wallList.add(task);
                }
                wallList.add(json("name", "今日任务合计", "rewardNum", total));
                return json("wallList", wallList);
            }
            case "person/saveTaskwallReward3":
                for (JsonElement element : data.getAsJsonArray("taskWall")) {
                    int activityid = element.getAsJsonObject().get("activityid").getAsInt();
                    if (activityid == integer(p, "activityid")) {
                        int status = wallStatus(user, activityid, today);
                        if (status != 1) {
                            throw new Refused(status == 2 ? "已经领过了" : "任务还没完成");
                        }
                        user.claimed.put(activityid, today);
                        user.coins += element.getAsJsonObject().get("rewardNum").getAsInt();
                        return totals(user);
                    }
                }
                throw new Refused("没有这个任务");
            case "scratch/queryScratchList": {
                JsonArray scratchList = new JsonArray();
                for (int id : droppedCards(user, today)) {
                    if (!user.scratched.contains(id)) {
                        scratchList.add(json("id", id, "name", data.get("cardName")));
                    }
                }
                int daily = data.getAsJsonArray("scratchHours").size() * data.get("cardsPerDrop").getAsInt();
                return json("myTotalCoins", user.coins, "myCash", user.cash, "nextGrepTime", secondsToNextDrop(),
                        "remainDruckTimes", daily - user.scratched.size(), "scratchList", scratchList);
            }
            case "scratch/saveDruckLuck": {
                int id = integer(p, "id");
                if (!droppedCards(user, today).contains(id) || !user.scratched.add(id)) {
                    throw new Refused("这张卡不能刮");
                }
                JsonArray prizes = data.getAsJsonArray("prizes");
                int prize = prizes.get(id % prizes.size()).getAsInt();
                user.coins += prize;
                return json("myTotalCoins", user.coins, "myCash", user.cash, "prize", prize);
            }
            case "carduser/v1/saveUserAdvinfo":
                return json("videos", ++user.videos);
            default:
                throw new Refused("没有这个操作: " + actId);
        }
    }

    private User user(String uuid) {
        User user = users.get(uuid);
        if (user == null) {
            user = new User();
            user.userType = data.get("userType").getAsInt();
            user.bubbles = data.getAsJsonArray("bubbles").deepCopy();
            users.put(uuid, user);
        }
        return user;
    }

    private static int integer(JsonObject p, String key) {
        return p.has(key) ? p.get(key).getAsInt() : 0;
    }

    private static JsonObject totals(User user) {
        return json("myTotalCoins", user.coins, "myCash", user.cash);
    }

    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    /** A step bubble (type 1) is worth today's steps; any other its own amount. */
    private int amount(User user, JsonObject bubble) {
        if (bubble.get("type").getAsInt() == 1) {
            return user.steps / data.get("stepsPerCoin").getAsInt();
        }
        return bubble.get("rewardAmount").getAsInt();
    }

    /** Days signed in a row up to today, or up to yesterday while today is not signed yet. */
    private static int checkDays(User user) {
        LocalDate day = LocalDate.now();
        if (!user.signDays.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int days = 0;
        while (user.signDays.contains(day.toString())) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    /** 2 claimed today, 1 a reward saved under it today, else 0. */
    private static int wallStatus(User user, int activityid, String today) {
        if (today.equals(user.claimed.get(activityid))) {
            return 2;
        }
        return today.equals(user.rewarded.get(activityid)) ? 1 : 0;
    }

    /** The cards dropped so far today: cardsPerDrop at each of the scratch hours, numbered hour * 100 + n. */
    private List<Integer> droppedCards(User user, String today) {
        if (!today.equals(user.scratchDay)) {
            user.scratchDay = today;
            user.scratched.clear();
        }
        List<Integer> cards = new ArrayList<>();
        for (JsonElement hour : data.getAsJsonArray("scratchHours")) {
            if (hour.getAsInt() <= LocalDateTime.now().getHour()) {
                for (int n = 1; n <= data.get("cardsPerDrop").getAsInt(); n++) {
                    cards.add(hour.getAsInt() * 100 + n);
                }
            }
        }
        return cards;
    }

    private long secondsToNextDrop() {
        LocalDateTime now = LocalDateTime.now();
        JsonArray hours = data.getAsJsonArray("scratchHours");
        LocalDateTime next = now.toLocalDate().plusDays(1).atTime(hours.get(0).getAsInt(), 0);
        for (JsonElement hour : hours) {
            LocalDateTime drop = now.toLocalDate().atTime(hour.getAsInt(), 0);
            if (drop.isAfter(now)) {
                next = drop;
                break;
            }
        }
        return Duration.between(now, next).getSeconds();
    }
}
