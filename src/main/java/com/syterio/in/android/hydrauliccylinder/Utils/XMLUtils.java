/*
 * Static XML and HTTP helpers with no shared state. XMLfromString turns a string into a DOM
 * Document, or null when parsing fails, and the reader methods pull text or attribute values out
 * of such a tree. getTSSVideoPlayList builds a playlist query, sends it with a client from
 * getThreadSafeClient, and returns the response body, or a small error document when the request
 * fails.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public  class XMLUtils {
    public static final Document XMLfromString(String xml) {

        Document doc = null;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // Features not supported by this parser
        }
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            // Any parse, configuration or read failure is printed and becomes null, so callers
            // must check for null. A null xml string makes StringReader throw
            // NullPointerException, which is not caught.
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return null;
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return doc;
    }

    /**
     * Returns the first direct child that is a plain text node: <a>x<b/>y</a> gives "x". A null
     * node, or one without text children, gives ""; CDATA sections also give "" because they are
     * not TEXT_NODE.
     */
    public static final String getElementValue(Node elem) {
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }


    public static String getTSSVideoPlayList(String key,String elem) {
        // This error document is returned when the request throws one of the caught exceptions.
        String xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
        // The arguments go into the query unencoded. Characters that are illegal in a URI make
        // HttpGet throw IllegalArgumentException, and nothing here catches it.
        // The system property "video.service.url" points the request at another video data
        // service, such as the stand-in in stubs/.
        String URI = System.getProperty("video.service.url", "https://www.googleapis.com/youtube/v3/")
                + "playlistItems?part=snippet&maxResults=50&playlistId="+elem+"&key="+key;
        try {
            HttpGet method = new HttpGet(URI);
            HttpResponse result = getThreadSafeClient().execute(method);

            // The whole body is read whatever the status code, so an error response is returned
            // like a successful one.
            xml = EntityUtils.toString(result.getEntity());
        } catch (UnsupportedEncodingException e) {
            // Both narrower exceptions are IOException subclasses, so their catches must stay
            // above the IOException catch for the class to compile.
            Log.e("isofits","UnsupportedEncodingException"+e);

        } catch (MalformedURLException e) {
            Log.e("isofits","MalformedURLException"+e);
        } catch (IOException e) {
            Log.e("isofits","IOException"+e);
        }

        // Every "&amp;" in the body becomes "~~", so readers must map it back.
        xml = xml.replace("&amp;", "~~");

        return xml;
    }

    /**
     * Borrows a throwaway default client's params and scheme registry to build a second client on
     * a ThreadSafeClientConnManager, which lets one client serve several threads.
     */
    public static DefaultHttpClient getThreadSafeClient() {

        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                mgr.getSchemeRegistry()), params);

        return client;
    }

    /**
     * <results entry="12"> gives 12. A missing or non-numeric attribute is printed and gives -1,
     * while a null doc throws before the try.
     */
    public static int numResults(Document doc) {
        Node results = doc.getDocumentElement();
        int res = -1;
        try {
            res = Integer
                    .valueOf(results.getAttributes().getNamedItem("entry")
                            .getNodeValue());
        } catch (Exception e) {
           e.printStackTrace();
        }

        return res;
    }

    /**
     * Takes the first descendant with that tag at any depth; if there is none, item(0) is null and
     * gives "".
     */
    public static String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return XMLUtils.getElementValue(n.item(0));
    }

    /**
     * Looks only at direct children and returns the "url" attribute of the first child that has
     * this name and the given attribute value.
     */
    public static String getChildrenWithAttribute(Element parent, String name,String attr_name, String attr_value) {
        if(parent==null)
            return null;

        NodeList children = parent.getChildNodes();
        int childrenCount = children.getLength();
        // Sized to the child count, so the matches always fit.
        Element[] output = new Element[childrenCount];
        // Matches fill output from slot 0, so output[0] is the first match.
        int matches = 0;


        for (int i = 0; i < childrenCount; i++) {
            Node n = children.item(i);
            if (!(n instanceof Element)) continue;
            if (!n.getNodeName().equals(name)) continue;

            Element e = (Element)n;
            // A missing attribute reads as "", so an empty attr_value matches children that lack
            // the attribute.
            String v = e.getAttribute(attr_name);

            if (v.equals(attr_value)==false)  continue;
            output[matches++]=e;
        }

        // No matching child, or no child at all, gives null, as a null parent does.
        if (matches == 0)
            return null;
        String url = output[0].getAttribute("url");
        return url;
    }

    /**
     * Counts matches from 0; an index past the last match gives a null item and a
     * NullPointerException.
     */
    public static String getAttribute(Element item, String str,int p) {
        NodeList n = item.getElementsByTagName(str);
        Element e = (Element)n.item(p);
        String url = e.getAttribute("url");
        return url;
    }

    /**
     * Reads "seconds" from the first match; a missing attribute gives "", and no match throws
     * NullPointerException.
     */
    public static String getTimeDuration(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        Element e = (Element)n.item(0);
        String seconds = e.getAttribute("seconds");
        return seconds;
    }


}
