/* Replacement for the shelby framework's HTTP client (not to be had here): a response's body. */
package shelby.httpclient;

public class HttpRespons {
    private final String content;

    HttpRespons(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
