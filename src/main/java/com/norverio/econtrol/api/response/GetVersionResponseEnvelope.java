/*
 * Maps the SOAP answer of the version request: each field is read from the nested result element
 * via @Path, and getAppVersion turns the four strings into an AppVersionBean.
 */
package com.norverio.econtrol.api.response;

import com.norverio.econtrol.bean.AppVersionBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Envelope/Body/GetVersionResponse/GetVersionResult{version, url, forceUpdate, updates}.
 */
@Root(name = "Envelope", strict = false)
public class GetVersionResponseEnvelope {
    private static final String RESULT = "Body/GetVersionResponse/GetVersionResult";

    @Path(RESULT)
    @Element(name = "version", required = false)
    private String version;
    @Path(RESULT)
    @Element(name = "url", required = false)
    private String url;
    @Path(RESULT)
    @Element(name = "forceUpdate", required = false)
    private String forceUpdate;
    @Path(RESULT)
    @Element(name = "updates", required = false)
    private String updates;

    /**
     * Null when the answer has no version; an empty element reads as "".
     */
    public AppVersionBean getAppVersion() {
        // None of the elements is required, so a missing one stays null. version alone decides
        // whether a bean exists, and the other three are turned into "" so the bean never holds
        // null there.
        return version == null ? null : new AppVersionBean(version, text(url), text(forceUpdate), text(updates));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
