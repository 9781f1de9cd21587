package app.errors;

import com.example.BRITERO.pojo.FlynnAuthenticateRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The sign-in service of the report flow.
 */
public interface ApiService {
    @POST("authenticate")
    Call<Object> authenticate(@Body FlynnAuthenticateRequest request);
}
