package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.UserCard;

import java.util.List;

public class UserCardListResponse {

    public int count;
    public List<UserCard> users;
}
