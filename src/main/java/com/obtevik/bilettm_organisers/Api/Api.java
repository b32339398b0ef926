/*
 * Retrofit service interface that declares the app's HTTP calls: a form-encoded login, GET
 * requests for events, seats and attendees, and form-encoded POSTs that book, cancel or check in
 * tickets. Each method returns a Retrofit Call that the caller runs or enqueues to get the parsed
 * response object. The base URL comes from whichever Retrofit instance builds the implementation.
 */
package com.obtevik.bilettm_organisers.Api;

import com.obtevik.bilettm_organisers.responses.AttendanceResponse;
import com.obtevik.bilettm_organisers.responses.DefaultResponse;
import com.obtevik.bilettm_organisers.responses.EventsResponse;
import com.obtevik.bilettm_organisers.responses.LoginResponse;
import com.obtevik.bilettm_organisers.responses.SeatsResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface Api {

    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginResponse> loginuser(
            @Field("email") String email,
            @Field("password") String password

    );

    /**
     * The {id} segment is filled from id, and every entry in params becomes a query parameter, so
     * an entry a→b adds ?a=b to the URL.
     */
    @GET("v1/event/{id}/seats")
    Call<SeatsResponse> getTicketDetails(
            @Path("id") int id,
            @QueryMap Map<String, String> params
    );

    @GET("vendor/events")
    Call<EventsResponse> getEvents(
            @QueryMap Map<String, String> params
    );

    @GET("vendor/event/{id}/ticket_attendees")
    Call<SeatsResponse> getAttendanceSeats(
            @Path("id") int id,
            @QueryMap Map<String, String> params
    );

    @GET("vendor/event/{id}/attendees")
    Call<AttendanceResponse> getAttendance(
            @Path("id") int id,
            @QueryMap Map<String, String> params
    );


    /**
     * The token travels as a form field in the body alongside the seat and ticket identifiers, not
     * as a header.
     */
    @FormUrlEncoded
    @POST("vendor/event/{id}/book_cancel")
    Call<DefaultResponse> cancelTickets(
            @Path("id") int id,
            @Field("seat_no") String seat_no,
            @Field("token") String token,
            @Field("ticket_id") String ticket_id

    );

    @FormUrlEncoded
    @POST("vendor/event/{id}/book")
    Call<DefaultResponse> purchaseTickets(
            @Path("id") int id,
            @Field("tickets") String tickets,
            @Field("token") String token

    );


    /**
     * All attendees go as one string field, so the caller must encode the whole list into that
     * single value.
     */
    @FormUrlEncoded
    @POST("vendor/event/{id}/checkin")
    Call<DefaultResponse> updateAttendance(
            @Path("id") int id,
            @Field("attendees") String attendees,
            @Field("token") String token

    );
}
