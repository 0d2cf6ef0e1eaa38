/*
 * Serializable holder for a single logon token string, so the token can be stored on the portlet
 * session bean; toString prints the token after a "Token: " prefix.
 */
package com.torvevia.xcelsius.portlet;

import java.io.Serializable;

public class SSOSessionData implements Serializable {
    private String ceLogonToken;

    public SSOSessionData(String ceLogonToken) {
        this.ceLogonToken = ceLogonToken;
    }

    /**
     * @return the logon token
     */
    public String getCeLogonToken() {
        return ceLogonToken;
    }

    /**
     * @param ceLogonToken the logon token to set
     */
    public void setCeLogonToken(String ceLogonToken) {
        this.ceLogonToken = ceLogonToken;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Token: ").append(this.ceLogonToken);
        return buf.toString();
    }
    
    
}
