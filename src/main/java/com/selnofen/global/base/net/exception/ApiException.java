/*
 * Turns any failure from a network call into an ApiException carrying a numeric code and a short
 * message. handleException tests the throwable against a chain of instanceof checks, picks a fixed
 * code and message for the first match, logs the pair with AppLog.error and returns the wrapped
 * exception. The observers in this package call it from onError and pass its message on to their
 * subclasses.
 */
package com.selnofen.global.base.net.exception;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.selnofen.global.base.log.AppLog;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 *
 * 异常处理类
 *
 */
public class ApiException extends Exception {

    private final int code;
    /**
     * Not final because handleException overwrites it after construction; getMessage returns this
     * field rather than the superclass message.
     */
    private String message;

    public ApiException(Throwable throwable, int code) {

        // Keeps the original throwable as the cause, so its stack trace stays reachable through
        // getCause.
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage(){

        return message;
    }

    public static ApiException handleException(Throwable e){

        ApiException exception;
        // The first matching branch decides the code. NetworkDisconnectedException is an
        // IOException but matches none of the earlier types, so it gets its own code, 1007.
        if(e instanceof SocketTimeoutException){

            exception = new ApiException(e, 1001);
            exception.message = "SocketTimeoutException（InterruptedIOException）";

        } else if(e instanceof ConnectException){

            exception = new ApiException(e, 1001);
            exception.message = "ConnectException";

        } else if(e instanceof ConnectTimeoutException){

            exception = new ApiException(e, 1001);
            exception.message = "ConnectTimeoutException";

        } else if(e instanceof UnknownHostException){

            exception = new ApiException(e, 1008);
            exception.message = "UnknownHostException";

        } else if(e instanceof SSLException){

            exception = new ApiException(e, 1003);
            exception.message = "SSLException";

        } else if(e instanceof NetworkDisconnectedException){

            exception = new ApiException(e, 1007);
            exception.message = "networkDisconnected";

        } else if(e instanceof HttpException){

            // Uses the HTTP status itself as the code, so a 404 response yields code 404,
            // alongside the internal codes 1000 to 1008.
            exception = new ApiException(e, ((HttpException) e).code());
            exception.message = e.getMessage();

        } else if(e instanceof NullPointerException){

            exception = new ApiException(e, 1002);
            exception.message = "NullPointerException";

        } else if(e instanceof ClassCastException){

            exception = new ApiException(e, 1004);
            exception.message = "ClassCastException";

        } else if(e instanceof JsonParseException || e instanceof JSONException || e instanceof JsonSerializer || e instanceof NotSerializableException || e instanceof ParseException){

            exception = new ApiException(e, 1005);
            exception.message = "JsonException";

        } else if(e instanceof IllegalStateException){

            exception = new ApiException(e, 1006);
            exception.message = e.getMessage();

        } else {

            // Any other throwable gets code 1000 and keeps the message the constructor copied from
            // it, which may be null.
            exception = new ApiException(e, 1000);
        }

        AppLog.error("---ApiException---  code: " + exception.code + " message: " + exception.message);
        return exception;
    }

}
