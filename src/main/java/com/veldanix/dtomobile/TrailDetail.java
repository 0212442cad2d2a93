package com.veldanix.dtomobile;

import java.util.List;

public class TrailDetail implements AbstractDto {

    private long id;
    private String name;
    private String url;
    private String mainPhotoUrl;
    private UserItem author;
    private double distance;
    private int difficulty;
    private double accumulatedElevation;
    private double accumulatedElevationDown;
    private Integer maxAltitude;
    private Integer minAltitude;
    private int activityTypeId;
    private WlLocation startCoordinate;
    private boolean favorite;
    private int trailRank;
    private Double rating;
    private String privacy;
    private boolean privateTrail;
    private List<Photo> photos;
    private List<WaypointDetail> waypoints;
    private List<UserItem> mates;
    private Integer matesCount;
    private String geometry;
    private long totalTime;
    private Long movingTime;
    private boolean closed;
    private long date;
    private String description;
    private String descriptionTranslated;
    private Integer commentCount;
    private Integer reviewCount;
    private String nearestPlace;
    private Integer clapCount;
    private boolean clapped;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMainPhotoUrl() {
        return mainPhotoUrl;
    }

    public void setMainPhotoUrl(String mainPhotoUrl) {
        this.mainPhotoUrl = mainPhotoUrl;
    }

    public UserItem getAuthor() {
        return author;
    }

    public void setAuthor(UserItem author) {
        this.author = author;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public double getAccumulatedElevation() {
        return accumulatedElevation;
    }

    public void setAccumulatedElevation(double accumulatedElevation) {
        this.accumulatedElevation = accumulatedElevation;
    }

    public double getAccumulatedElevationDown() {
        return accumulatedElevationDown;
    }

    public void setAccumulatedElevationDown(double accumulatedElevationDown) {
        this.accumulatedElevationDown = accumulatedElevationDown;
    }

    public Integer getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(Integer maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public Integer getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(Integer minAltitude) {
        this.minAltitude = minAltitude;
    }

    public int getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public WlLocation getStartCoordinate() {
        return startCoordinate;
    }

    public void setStartCoordinate(WlLocation startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getTrailRank() {
        return trailRank;
    }

    public void setTrailRank(int trailRank) {
        this.trailRank = trailRank;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public boolean isPrivateTrail() {
        return privateTrail;
    }

    public void setPrivateTrail(boolean privateTrail) {
        this.privateTrail = privateTrail;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public List<WaypointDetail> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(List<WaypointDetail> waypoints) {
        this.waypoints = waypoints;
    }

    public List<UserItem> getMates() {
        return mates;
    }

    public void setMates(List<UserItem> mates) {
        this.mates = mates;
    }

    public Integer getMatesCount() {
        return matesCount;
    }

    public void setMatesCount(Integer matesCount) {
        this.matesCount = matesCount;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public Long getMovingTime() {
        return movingTime;
    }

    public void setMovingTime(Long movingTime) {
        this.movingTime = movingTime;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionTranslated() {
        return descriptionTranslated;
    }

    public void setDescriptionTranslated(String descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getNearestPlace() {
        return nearestPlace;
    }

    public void setNearestPlace(String nearestPlace) {
        this.nearestPlace = nearestPlace;
    }

    public Integer getClapCount() {
        return clapCount;
    }

    public void setClapCount(Integer clapCount) {
        this.clapCount = clapCount;
    }

    public boolean isClapped() {
        return clapped;
    }

    public void setClapped(boolean clapped) {
        this.clapped = clapped;
    }
}
