/*
 * Request body carrying a clientType of 1, which is set both by the field initializer and by the
 * constructor.
 */
package com.valtara.faceapp.entity.req;

public class ReqClient {
    public ReqClient(){

        clientType = 1;
    }
    int clientType = 1;
}
