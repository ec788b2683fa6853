/*
 * Holds data parsed from one JSON object: a service-video flag, a minimum and maximum arrangement
 * day, per-day lists of arranged articles, and a set of log counters. parseData is the entry
 * point. It reads the scalars and builds one ArticleArrangeMap list per element of the day array,
 * keyed by that element's index. It then reorders the keys numerically through sortMapByKey and
 * MapKeyComparator, and last builds a FitLogModel. Both nested classes are inner classes, so each
 * instance is tied to a DrillEntity and is created from inside one, as parseData does.
 */
package com.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrillEntity {
    private int serviceVideo;//是否有服务视频
    private int minArticleArrangeDay;
    private int maxArticleArrangeDay;
    /**
     * Keys are day positions written as decimal strings. After parseData this holds a numerically
     * ordered TreeMap, or null when the map was empty at sort time.
     */
    private Map<String,List<ArticleArrangeMap>> articleArrangeMap = new HashMap<>();
    private FitLogModel fitLogModel;

    /**
     * Fills every field from one JSON object. The arrangement map is rebuilt from the array, and
     * fitLogModel is always replaced; without "fitLogModel" its counters are 0.
     */
    public void parseData(JSONObject object){
        // optInt yields 0 for an absent or non-numeric key, so a missing flag or bound reads as 0.
        serviceVideo = object.optInt("serviceVideo");
        minArticleArrangeDay = object.optInt("minArticleArrangeDay");
        maxArticleArrangeDay = object.optInt("maxArticleArrangeDay");
        JSONArray dayLists = object.optJSONArray("onDemandArticleListModel");
        try {
            // dayLists is null when the key is absent, and the exception that follows leaves the
            // loop through the catch below. Any other failure while reading a day does the same,
            // and the days already stored stay in the map.
            for (int i = 0; i < dayLists.length(); i++) {
                // An element that is not an object, or that lacks a "list" array, makes this line
                // or the next one throw.
                JSONArray array = dayLists.optJSONObject(i).optJSONArray("list");
                List<ArticleArrangeMap> arrangeList = new ArrayList<>();
                for (int j = 0;j < array.length();j++){
                    // getJSONObject throws for an entry that is not an object. That loses the
                    // current day and every later one, because a list is stored only after its
                    // inner loop ends and the catch ends the outer loop too.
                    JSONObject arrangeObj = array.getJSONObject(j);
                    arrangeList.add(new ArticleArrangeMap().paserData(arrangeObj));
                }
                // The key is the array position, so three day objects give keys "0", "1" and "2".
                // A key already stored under the same position is replaced.
                articleArrangeMap.put(i+"",arrangeList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // String order would put "10" before "2", so the map is copied into a numerically ordered
        // one. An empty map turns the field into null, which getArticleArrangeMap then returns.
        articleArrangeMap = sortMapByKey(articleArrangeMap);
        JSONObject fitLogObject = object.optJSONObject("fitLogModel");
        // fitLogObject is null when the key is absent; an empty object then gives 0 counters.
        fitLogModel = new FitLogModel().paserData(fitLogObject != null ? fitLogObject : new JSONObject());
    }

    public int getServiceVideo() {
        return serviceVideo;
    }

    public void setServiceVideo(int serviceVideo) {
        this.serviceVideo = serviceVideo;
    }

    public int getMinArticleArrangeDay() {
        return minArticleArrangeDay;
    }

    public void setMinArticleArrangeDay(int minArticleArrangeDay) {
        this.minArticleArrangeDay = minArticleArrangeDay;
    }

    public int getMaxArticleArrangeDay() {
        return maxArticleArrangeDay;
    }

    public void setMaxArticleArrangeDay(int maxArticleArrangeDay) {
        this.maxArticleArrangeDay = maxArticleArrangeDay;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this entity.
     */
    public Map<String, List<ArticleArrangeMap>> getArticleArrangeMap() {
        return articleArrangeMap;
    }

    /**
     * A map set here is stored without the numeric sort that parseData applies, so it iterates in
     * the HashMap's own order.
     */
    public void setArticleArrangeMap(HashMap<String, List<ArticleArrangeMap>> articleArrangeMap) {
        this.articleArrangeMap = articleArrangeMap;
    }

    public FitLogModel getFitLogModel() {
        return fitLogModel;
    }

    public void setFitLogModel(FitLogModel fitLogModel) {
        this.fitLogModel = fitLogModel;
    }

    /**
     * Returns a new key-ordered copy, or null for a null or empty map rather than an empty map.
     * The keys are compared as numbers, so with eleven entries the order is "0", "1", "2" and so
     * on up to "10".
     */
    public static Map<String,List<ArticleArrangeMap>> sortMapByKey(Map<String,List<ArticleArrangeMap>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String,List<ArticleArrangeMap>> sortMap = new TreeMap<String, List<ArticleArrangeMap>>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }
    /**
     * Numeric order of the index keys that parseData writes. Null keys would throw here.
     */
    static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String key1, String key2) {
            // A key that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, so the sorted map can hold only numeric keys.
            return Integer.valueOf(key1).compareTo(Integer.valueOf(key2));
        }
    }

    /**
     * Log counters read from the "fitLogModel" object. A key that is absent or not a number reads
     * as 0.
     */
    public class FitLogModel{
        private int successionDays;
        private int accumulativeHour;
        private int accumulativeDays;
        private int surplusDays;
        private int clockNumber;
        /**
         * Returns this, so creating and filling fit in one expression, as in parseData.
         */
        public FitLogModel paserData(JSONObject object){
            successionDays = object.optInt("successionDays",0);
            accumulativeHour = object.optInt("accumulativeHour",0);
            accumulativeDays = object.optInt("accumulativeDays",0);
            surplusDays = object.optInt("surplusDays",0);
            clockNumber = object.optInt("clockNumber",0);
            return this;
        }
        public int getSuccessionDays() {
            return successionDays;
        }

        public void setSuccessionDays(int successionDays) {
            this.successionDays = successionDays;
        }

        public int getAccumulativeHour() {
            return accumulativeHour;
        }

        public void setAccumulativeHour(int accumulativeHour) {
            this.accumulativeHour = accumulativeHour;
        }

        public int getAccumulativeDays() {
            return accumulativeDays;
        }

        public void setAccumulativeDays(int accumulativeDays) {
            this.accumulativeDays = accumulativeDays;
        }

        public int getSurplusDays() {
            return surplusDays;
        }

        public void setSurplusDays(int surplusDays) {
            this.surplusDays = surplusDays;
        }

        public int getClockNumber() {
            return clockNumber;
        }

        public void setClockNumber(int clockNumber) {
            this.clockNumber = clockNumber;
        }
    }

    /**
     * One arranged article within a day's list, filled by paserData from one element of the "list"
     * array.
     */
    public class ArticleArrangeMap{
        private int articleId;//文章id
        private int classListId;//训练营课程id
        private int type;
        private String title;//标题
        private int cover;//封面图
        private int articleTotalClockNumber;//每篇打卡次数
        private String part;
        private String instrument;
        private int time;
        private String difficulty;
        /**
         * An absent string key gives an empty string rather than null, and an absent number gives
         * 0.
         */
        public ArticleArrangeMap paserData(JSONObject object){
            articleId = object.optInt("articleId");
            classListId = object.optInt("classListId");
            type = object.optInt("type");
            title = object.optString("title");
            cover = object.optInt("cover");
            // The count comes from the key "articleTotalDrillNumber", whose name differs from the
            // field's.
            articleTotalClockNumber = object.optInt("articleTotalDrillNumber");
            part = object.optString("part");
            instrument = object.optString("instrument");
            time = object.optInt("time");
            difficulty = object.optString("difficulty");
            return this;
        }
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCover() {
            return cover;
        }

        public void setCover(int cover) {
            this.cover = cover;
        }

        public int getArticleTotalClockNumber() {
            return articleTotalClockNumber;
        }

        public void setArticleTotalClockNumber(int articleTotalClockNumber) {
            this.articleTotalClockNumber = articleTotalClockNumber;
        }

        public String getPart() {
            return part;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public String getInstrument() {
            return instrument;
        }

        public void setInstrument(String instrument) {
            this.instrument = instrument;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public int getClassListId() {
            return classListId;
        }

        public void setClassListId(int classListId) {
            this.classListId = classListId;
        }
    }
}
