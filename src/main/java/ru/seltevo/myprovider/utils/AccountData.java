/*
 * Holds one contract's account record: title, dates, a string parameter map, provider and contract
 * ids, and two JWT strings. The token checks and the static contract-id reader cut the signature
 * off a token, parse the header and body as an unsigned JWT, and read one claim. An expired token
 * is still read, because the expiry exception carries the claims. Failures become false, -1 or
 * null instead of exceptions.
 */
package ru.seltevo.myprovider.utils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Header;
import io.jsonwebtoken.Jwt;
import io.jsonwebtoken.Jwts;

import java.util.Date;
import java.util.HashMap;

import ru.seltevo.myprovider.beans.Id;

public class AccountData extends Id{
    private String contractTitle;
    private Date dateAdded;
    private Date dateModify;
    /**
     * Starts as an empty map, and getParams hands out this same map, so changes made by callers
     * land here.
     */
    private HashMap<String,String> params = new HashMap<>();
    private int providerId;
    private int contractId;
    private String ajwt;
    private String rjwt;



    public AccountData(){

    }
    public AccountData(int providerId, int contractId, String ajwt, String rjwt) {
        super();
        this.providerId = providerId;
        this.contractId = contractId;
        this.ajwt = ajwt;
        this.rjwt = rjwt;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public Date getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Date dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Date getDateModify() {
        return dateModify;
    }

    public void setDateModify(Date dateModify) {
        this.dateModify = dateModify;
    }

    public String getAjwt() {
        return ajwt;
    }

    public void setAjwt(String ajwt) {
        this.ajwt = ajwt;
    }

    public String getRjwt() {
        return rjwt;
    }

    public void setRjwt(String rjwt) {
        this.rjwt = rjwt;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }


    /**
     * True when both tokens are non-blank and at least one has an expiry in the future. A missing
     * or unreadable expiry counts as expired, so an expired ajwt with an rjwt valid until tomorrow
     * still gives true.
     */
    public boolean isValidJwt() {
        if (Utils.INSTANCE.isBlankString(ajwt) || Utils.INSTANCE.isBlankString(rjwt)) return false;
        Date now = new Date();
        Date adate = getExpDate(ajwt);
        Date rdate = getExpDate(rjwt);
        if ((adate ==null || adate.getTime()<=now.getTime()) && (rdate ==null ||rdate.getTime()<=now.getTime())) return false;
        return true;
    }

    /**
     * Unlike isValidJwt, only the access token counts, and its readable expiry must be strictly
     * later than now.
     */
    public boolean isValidAjwt() {
        if (Utils.INSTANCE.isBlankString(ajwt)) return false;
        Date adate = getExpDate(ajwt);
        if (adate == null) return false;
        Date now = new Date();
        return adate.getTime()>now.getTime();
    }

    /**
     * Returns the integer "cid" claim. It returns -1 for a blank token, fewer than two
     * dot-separated parts, a parse failure, or a claim that is missing or not an Integer.
     */
    public static int getContractIdFromRjwt(String rjwt) {
        if (!Utils.INSTANCE.notBlankString(rjwt)) return -1;
        String[] chunks = rjwt.split("\\.");
        if (chunks.length < 2) return -1;
        Object res;
        try {
            // Keeps the header and body and ends with a bare dot so the parser sees an unsigned
            // token.
            String tokenWithoutSignature = chunks[0] + "." + chunks[1] + ".";
            Jwt<Header, Claims> tokenJwt = Jwts.parser().parseClaimsJwt(tokenWithoutSignature);
            Claims claims = tokenJwt.getBody();
            res = claims.get("cid");
        } catch (ExpiredJwtException e){
            res = e.getClaims().get("cid");
        }catch (Exception e) {
            return -1;
        }
        if (!(res instanceof Integer)) return -1;
        return (int) res;
    }
    /**
     * Returns the exp claim as a Date. It returns null when there are under two parts, no expiry,
     * or a parse failure, which also prints the stack trace. Both callers rule out blank strings
     * first.
     */
    private Date getExpDate(String jwt) {
        String[] chunks = jwt.split("\\.");
        if (chunks.length < 2) return null;
        try {
            String tokenWithoutSignature = chunks[0] + "." + chunks[1] + ".";
            Jwt<Header, Claims> tokenJwt = Jwts.parser().parseClaimsJwt(tokenWithoutSignature);
            Claims claims = tokenJwt.getBody();
            return claims.getExpiration();
        } catch (ExpiredJwtException e){
            return e.getClaims().getExpiration();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
