package com.veldanix.dtomobile.utils;

import java.util.regex.Pattern;

public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public boolean validate(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
