// Stand-in for the BeeCloud payment SDK (billing): the result type handed to BCCallback.
package cn.beecloud.async;

public interface BCResult {
}
