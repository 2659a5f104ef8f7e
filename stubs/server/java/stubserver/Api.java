// Part of the backend stand-in (stub server): stands in for the app's HTTP backend in tests and the start command.
package stubserver;

/** 一个接口的处理：返回 Reply，或返回任意对象 x（即 Reply.ok(x)） */
public interface Api {
	Object call(Call c) throws Exception;
}
