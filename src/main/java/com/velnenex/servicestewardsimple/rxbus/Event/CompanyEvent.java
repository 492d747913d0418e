/*
 * Event payload that holds a list of Company entities for subscribers.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

import com.velnenex.servicestewardsimple.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class CompanyEvent {

    private List<Company> companies = new ArrayList<>();

    public CompanyEvent(List<Company> companies){
        // Keeps the caller's list itself, so a null argument replaces the empty default.
        this.companies = companies;
    }

    public List<Company> getCompanies() {
        return companies;
    }
}
