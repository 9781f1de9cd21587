/*
 * Holds an id and password set once by the constructor; no getters are declared.
 */
package com.example.BRITERO.pojo;

public class FlynnAuthenticateRequest {


    private String id;
    private String password;

    public FlynnAuthenticateRequest(String id,String password){
        this.id = id;
        this.password = password;
    }


}
