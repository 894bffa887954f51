/* Stand-in for the UC game SDK: the answer to a call, a status code and its data. */
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
