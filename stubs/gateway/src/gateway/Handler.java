// Working replacement of the app's HTTP gateway (the real one can't be had here): one service.
package gateway;

/** A service: computes the answer's data (a JSON value; null = {}) from the call, or throws Fail. */
public interface Handler {
    Object handle(Call call);
}
