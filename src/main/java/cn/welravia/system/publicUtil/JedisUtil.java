/*
 * Wraps Jedis client calls to Redis as static methods grouped by data type: strings, keys, lists,
 * sets, hashes, sorted sets and serialized Java objects. A caller gets a connection from getJedis,
 * which looks up the Spring-managed JedisConnectionFactory on first use, builds a new Jedis from
 * it and selects the requested database index. The caller then passes that Jedis into a wrapper,
 * which runs one Redis command and usually closes the connection through returnJedis before
 * returning the reply. Methods without an isClose flag close the connection, so that Jedis cannot
 * be reused afterwards; with isClose=false the connection stays open for further calls and the
 * caller must close it. The only state the methods share is the static factory reference.
 */
package cn.welravia.system.publicUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.welravia.timerManage.utils.SpringContextUtil;

import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.SortingParams;
import redis.clients.util.SafeEncoder;

/**
 * Jedis工具类
 */
public class JedisUtil implements Serializable {

	private static final long serialVersionUID = 15612758105234234L;
	/**
	 * Null until init runs; afterwards it is shared by every getJedis call in the JVM.
	 */
	private static JedisConnectionFactory jedisConnectionFactory;

	/**
	 * Bounds of the Redis database index range 0..15; getJedis passes its argument to select
	 * without comparing it against them.
	 */
	final private static int MAX_JEDIS_DB_INDEX = 15;
	final private static int MIN_JEDIS_DB_INDEX = 0;
	final public static int DEFAULT_JEDIS_DB_INDEX = 3;
	public static int JEDIS_DB_INDEX = -1;
	// 数据过期时间
	final private static int expire = 60000;

	/**
	 * The nested classes expose only static methods, so JedisUtil.Strings.get(...) and similar
	 * calls work without going through these fields.
	 */
	public static Keys KEYS;
	public static Strings STRINGS;
	public static Lists LISTS;
	public static Sets SETS;
	public static Hash HASH;
	public static SortSet SORTSET;
	public static Objects OBJETS;

	/**
	 * Lazy lookup: the first call fetches the bean named "jedisConnectionFactory" through
	 * SpringContextUtil, and later calls reuse the cached reference. getJedis calls this every
	 * time, so callers need not call init first.
	 */
	public static void init() {
		if (jedisConnectionFactory == null) {
			// 初始化jedis连接工厂
			jedisConnectionFactory = (JedisConnectionFactory) SpringContextUtil.getBean("jedisConnectionFactory");
		}
	}

	/**
	 * 功能说明: 创建JEDIS实例的方法
	 */
	public static Jedis getJedis(int jedis_db_index) {
		init();
		// createResource on the shard info builds a new Jedis from the factory's host and port
		// settings rather than borrowing one from a pool. Closing it therefore drops the socket,
		// and each getJedis call opens a new connection.
		Jedis jedis = jedisConnectionFactory.getShardInfo().createResource();
		// A new connection starts on database 0, so select must run before the Jedis is handed
		// out; getJedis(DEFAULT_JEDIS_DB_INDEX) makes every later command act on database 3.
		jedis.select(jedis_db_index);
		return jedis;
	}

	// 让jedis断开连接
	public  static void returnJedis(Jedis jedis) {
		// The null check lets callers pass a Jedis from a finally block even when getJedis failed
		// before assigning it.
		if (jedis != null) {
			jedis.close();
		}
	}

	/**
	 * 功能说明: 按需关闭jedis连接
	 */
	public static void returnJedis(Jedis jedis, boolean isClose) {
		// With isClose=false the connection stays open, so several wrappers can share one Jedis;
		// the last call, or the caller, must close it.
		if (jedis != null && isClose) {
			jedis.close();
		}
	}

	/**
	 * 功能说明: 设置指定键的过期时间
	 */
	public static void expire(Jedis jedis, String key, int seconds) {
		// A zero or negative duration sends nothing and returns before returnJedis, so in that
		// case the connection stays open and the caller still owns it.
		if (seconds <= 0) {
			return;
		}
		jedis.expire(key, seconds);
		returnJedis(jedis);
	}

	/**
	 * 功能说明: 设置指定键的过期时间
	 */
	public static void expire(Jedis jedis, String key) {
		// Redis EXPIRE counts seconds, so the default of 60000 gives a lifetime of 60000 s, about
		// 16 hours 40 minutes.
		expire(jedis, key, expire);
	}

	/**
	 * 功能说明: 存入永久value
	 */
	public static String set(Jedis jedis, String key, String value) {
		// Plain SET with no expiry; it replaces any existing value and TTL, and the reply is "OK".
		String s = jedis.set(key, value);
		returnJedis(jedis);
		return s;
	}

	/**
	 * 功能说明: 清空当前库的数据
	 */
	public static String flushDB(Jedis jedis) {
		// FLUSHDB clears only the database chosen by select in getJedis; the other indexes are
		// untouched.
		String status = jedis.flushDB();
		returnJedis(jedis);
		return status;
	}

	/**
	 * 获取key的集合.
	 *
	 * @param jedis 	jedis工具类
	 * @param pattern	查找key的匹配模式.
	 *
	 * @return 			返回key的集合.
	 */
	public static Set<String> keys(Jedis jedis, boolean isClose, String pattern) {

		// KEYS matches a glob pattern such as "user:*" against every key in the selected database
		// in one blocking scan, so its cost grows with the size of the database.
		Set<String> set = jedis.keys(pattern);

		returnJedis(jedis, isClose);

		return set;
	}

	/**
	 * String-value commands. Each method takes isClose, and the String overloads of set convert to
	 * UTF-8 bytes and delegate to the byte[] version, so only one place closes the connection.
	 */
	public static class Strings {

		/**
		 * 功能说明: 存入永久value
		 */
		public static String set(Jedis jedis, boolean isClose, String key, String value) {
			// SafeEncoder encodes as UTF-8, so a String key and the same key passed as UTF-8 bytes
			// refer to the same Redis entry.
			return set(jedis, isClose, SafeEncoder.encode(key), SafeEncoder.encode(value));
		}

		/**
		 * 功能说明: 存入永久value
		 */
		public static String set(Jedis jedis, boolean isClose, String key, byte[] value) {
			return set(jedis, isClose, SafeEncoder.encode(key), value);
		}

		/**
		 * 功能说明: 存入永久value
		 */
		public static String set(Jedis jedis, boolean isClose, byte[] key, byte[] value) {
			String status = jedis.set(key, value);
			returnJedis(jedis,isClose);
			return status;
		}

		/**
		 * 功能说明: 存入带过期时间的value
		 */
		public static String setEx(Jedis jedis, boolean isClose, String key, int seconds, String value) {
			// SETEX needs a positive seconds value, and Redis answers a non-positive one with an
			// error.
			String str = jedis.setex(key, seconds, value);
			returnJedis(jedis, isClose);
			return str;
		}

		/**
		 * 功能说明: 存入带过期时间的value
		 */
		public static String setEx(Jedis jedis, boolean isClose, byte[] key, int seconds, byte[] value) {
			String str = jedis.setex(key, seconds, value);
			returnJedis(jedis, isClose);
			return str;
		}

		/**
		 * 功能说明: 仅当key不存在时存入value
		 */
		public static long setnx(Jedis jedis, boolean isClose, String key, String value) {
			// Returns 1 when the key was created and 0 when it already existed and was left
			// unchanged.
			long str = jedis.setnx(key, value);
			returnJedis(jedis, isClose);
			return str;
		}

		/**
		 * 功能说明: 获取value
		 */
		public static String get(Jedis jedis, boolean isClose, String key) {
			String value = jedis.get(key);
			returnJedis(jedis, isClose);
			return value;
		}

		/**
		 * 功能说明: 获取value
		 */
		public static byte[] get(Jedis jedis, boolean isClose, byte[] key) {
			byte[] value = jedis.get(key);
			returnJedis(jedis, isClose);
			return value;
		}

		/**
		 * 功能说明: 覆盖写入-从指定位置开始的value
		 */
		public static long setRange(Jedis jedis, boolean isClose, String key, long offset, String value) {
			// SETRANGE pads with zero bytes when the offset is past the end and returns the new
			// length: "Hello" with offset 6 and "X" becomes 7 bytes long.
			long len = jedis.setrange(key, offset, value);
			returnJedis(jedis, isClose);
			return len;
		}

		/**
		 * 功能说明: 在原value末尾追加value
		 */
		public static long append(Jedis jedis, boolean isClose, String key, String value) {
			// APPEND creates the key when it is missing, so the returned length equals value's
			// length in that case.
			long len = jedis.append(key, value);
			returnJedis(jedis, isClose);
			return len;
		}

		/**
		 * 功能说明: 减法
		 */
		public static long decrBy(Jedis jedis, boolean isClose, String key, long number) {
			// The stored value must parse as a 64-bit integer, and a missing key counts as 0, so
			// decrBy(key, 5) on a new key returns -5.
			long len = jedis.decrBy(key, number);
			returnJedis(jedis, isClose);
			return len;
		}

		/**
		 * 功能说明: 加法
		 */
		public static long incrBy(Jedis jedis, boolean isClose, String key, long number) {
			// Same integer rule as decrBy: incrBy(key, 5) on a missing key stores and returns 5.
			long len = jedis.incrBy(key, number);
			returnJedis(jedis, isClose);
			return len;
		}

		/**
		 * 功能说明: 获取指定区间的子字符串
		 */
		public static String getrange(Jedis jedis, boolean isClose, String key, long startOffset, long endOffset) {
			// Both offsets are inclusive and negative ones count from the end: on "Hello", 0 and
			// -2 give "Hell".
			String value = jedis.getrange(key, startOffset, endOffset);
			returnJedis(jedis, isClose);
			return value;
		}

		/**
		 * 功能说明: 获取旧值，并设置新值
		 */
		public static String getSet(Jedis jedis, boolean isClose, String key, String value) {
			// Returns null when the key did not exist before; the new value is stored either way.
			String str = jedis.getSet(key, value);
			returnJedis(jedis, isClose);
			return str;
		}

		/**
		 * 功能说明: 批量的获取
		 */
		public static List<String> mget(Jedis jedis, boolean isClose, String... keys) {
			// The list keeps the order of keys, with null in place of each missing key.
			List<String> str = jedis.mget(keys);
			returnJedis(jedis, isClose);
			return str;
		}

		/**
		 * 功能说明: 批量的设置
		 */
		public static String mset(Jedis jedis, boolean isClose, String... keysvalues) {
			// Arguments alternate key and value, as in "a","1","b","2"; all pairs are written in
			// one atomic MSET.
			String str = jedis.mset(keysvalues);
			returnJedis(jedis, isClose);
			return str;
		}

		/**
		 * 功能说明: 返回字符的长度
		 */
		public static long strlen(Jedis jedis, boolean isClose, String key) {
			long len = jedis.strlen(key);
			returnJedis(jedis, isClose);
			return len;
		}

		/**
		 * 功能说明: 删除key
		 */
		public static long del(Jedis jedis, boolean isClose, String key) {
			long len = jedis.del(key);
			returnJedis(jedis, isClose);
			return len;
		}
	}

	/**
	 * Key-level commands. Every method here closes the connection after its one command and has no
	 * isClose option.
	 */
	public static class Keys {

		/**
		 * 功能说明: 删除全部的KEY值
		 */
		public static String flushAll(Jedis jedis) {
			String status = jedis.flushAll();
			returnJedis(jedis);
			return status;
		}

		/**
		 * 功能说明: 更改key
		 */
		public static String rename(Jedis jedis, String oldkey, String newkey) {
			// Encodes both names and delegates to the byte[] overload, which runs RENAME and
			// closes the connection.
			return rename(jedis, SafeEncoder.encode(oldkey), SafeEncoder.encode(newkey));
		}

		/**
		 * 功能说明: 更改key,仅当新key不存在时才执行
		 */
		public static long renamenx(Jedis jedis, String oldkey, String newkey) {
			// Returns 1 after renaming and 0 when newkey already exists, in which case nothing
			// changes.
			long status = jedis.renamenx(oldkey, newkey);
			returnJedis(jedis);
			return status;
		}

		/**
		 * 功能说明:更改key
		 */
		public static String rename(Jedis jedis, byte[] oldkey, byte[] newkey) {
			// RENAME overwrites an existing newkey, and Redis returns an error when oldkey does
			// not exist.
			String status = jedis.rename(oldkey, newkey);
			returnJedis(jedis);
			return status;
		}

		/**
		 * 功能说明:设置key的过期时间，以秒为单位
		 */
		public static long expired(Jedis jedis, String key, int seconds) {
			// Returns 1 when the timeout was set and 0 when the key does not exist.
			long count = jedis.expire(key, seconds);
			returnJedis(jedis);
			return count;
		}

		/**
		 * The timestamp is an absolute Unix time in seconds, not a duration.
		 */
		public static long expireAt(Jedis jedis, String key, long timestamp) {
			long count = jedis.expireAt(key, timestamp);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:查询key的过期时间
		 */
		public static long ttl(Jedis jedis, String key) {
			// Remaining lifetime in seconds: -1 means the key has no expiry and -2 means it does
			// not exist.
			long len = jedis.ttl(key);
			returnJedis(jedis);
			return len;
		}

		/**
		 * 功能说明:取消key的过期时间
		 */
		public static long persist(Jedis jedis, String key) {
			// Returns 1 when a timeout was removed and 0 when the key had none or does not exist.
			long count = jedis.persist(key);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:删除key
		 */
		public static long del(Jedis jedis, String... keys) {
			long count = jedis.del(keys);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:删除key
		 */
		public static long del(Jedis jedis, byte[]... keys) {
			long count = jedis.del(keys);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:判断key是否存在
		 */
		public static boolean exists(Jedis jedis, String key) {
			boolean exis = jedis.exists(key);
			returnJedis(jedis);
			return exis;
		}

		// 对List,Set,SortSet进行排序,如果集合数据较大，应避免使用这个方法
		public static List<String> sort(Jedis jedis, String key) {
			// Without SortingParams, SORT compares elements as numbers, so non-numeric elements
			// cause an error unless ALPHA is passed through the other overload.
			List<String> list = jedis.sort(key);
			returnJedis(jedis);
			return list;
		}

		// 对List,Set,SortSet进行排序或limit
		public static List<String> sort(Jedis jedis, String key, SortingParams parame) {
			List<String> list = jedis.sort(key, parame);
			returnJedis(jedis);
			return list;
		}

		/**
		 * 功能说明:返回指定key存储的类型
		 */
		public static String type(Jedis jedis, String key) {
			// Replies with "string", "list", "set", "zset" or "hash", or "none" for a missing key.
			String type = jedis.type(key);
			returnJedis(jedis);
			return type;
		}

	}

	/**
	 * List commands. Most String overloads encode with SafeEncoder and delegate to the byte[]
	 * version, which runs the command and closes the connection; rpop, rpush and lrange with
	 * String arguments call Jedis directly.
	 */
	public static class Lists {

		/**
		 * 功能说明:返回列表元素个数
		 */
		public static long llen(Jedis jedis, String key) {
			return llen(jedis, SafeEncoder.encode(key));
		}

		/**
		 * 功能说明:返回列表元素个数
		 */
		public static long llen(Jedis jedis, byte[] key) {
			long count = jedis.llen(key);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:给指定索引赋值
		 */
		public static String lset(Jedis jedis, byte[] key, int index, byte[] value) {
			// Redis answers with an error when index is outside the list; negative indexes count
			// from the tail.
			String status = jedis.lset(key, index, value);
			returnJedis(jedis);
			return status;
		}

		/**
		 * 功能说明:给指定索引赋值
		 */
		public static String lset(Jedis jedis, String key, int index, String value) {
			return lset(jedis, SafeEncoder.encode(key), index, SafeEncoder.encode(value));
		}

		/**
		 * 功能说明:将参数插入特定的元素之前或者之后
		 */
		public static long linsert(Jedis jedis, String key, BinaryClient.LIST_POSITION where, String pivot,
				String value) {
			return linsert(jedis, SafeEncoder.encode(key), where, SafeEncoder.encode(pivot), SafeEncoder.encode(value));
		}

		/**
		 * 功能说明:将参数插入特定的元素之前或者之后
		 */
		public static long linsert(Jedis jedis, byte[] key, BinaryClient.LIST_POSITION where, byte[] pivot,
				byte[] value) {
			// Returns the new length, -1 when pivot is not found and 0 when the key does not
			// exist.
			long count = jedis.linsert(key, where, pivot, value);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:拿到列表中指定下标的value
		 */
		public static String lindex(Jedis jedis, String key, int index) {
			byte[] value = lindex(jedis, SafeEncoder.encode(key), index);
			// lindex yields null for an out-of-range index or a missing key, so null is passed
			// through rather than decoded.
			return value == null ? null : SafeEncoder.encode(value);
		}

		/**
		 * 功能说明:拿到列表中指定下标的value
		 */
		public static byte[] lindex(Jedis jedis, byte[] key, int index) {
			byte[] value = jedis.lindex(key, index);
			returnJedis(jedis);
			return value;
		}

		/**
		 * 功能说明:从左边弹出一个元素
		 */
		public static String lpop(Jedis jedis, String key) {
			byte[] value = lpop(jedis, SafeEncoder.encode(key));
			// Same null pass-through as lindex: an empty or missing list yields null.
			return value == null ? null : SafeEncoder.encode(value);
		}

		/**
		 * 功能说明:从左边弹出一个元素
		 */
		public static byte[] lpop(Jedis jedis, byte[] key) {
			byte[] value = jedis.lpop(key);
			returnJedis(jedis);
			return value;
		}

		/**
		 * 功能说明:从队列的右边出队一个元素
		 */
		public static String rpop(Jedis jedis, String key) {
			String value = jedis.rpop(key);
			returnJedis(jedis);
			return value;
		}

		/**
		 * 功能说明:从队列的左边入队一个元素
		 */
		public static long lpush(Jedis jedis, String key, String value) {
			return lpush(jedis, SafeEncoder.encode(key), SafeEncoder.encode(value));
		}

		/**
		 * 功能说明:从队列的右边入队一个元素
		 */
		public static long rpush(Jedis jedis, String key, String value) {
			long count = jedis.rpush(key, value);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:从队列的右边入队一个元素
		 */
		public static long rpush(Jedis jedis, byte[] key, byte[] value) {
			long count = jedis.rpush(key, value);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:从队列的左边入队一个元素
		 */
		public static long lpush(Jedis jedis, byte[] key, byte[] value) {
			long count = jedis.lpush(key, value);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:获取列表指定区间的元素
		 */
		public static List<String> lrange(Jedis jedis, String key, long start, long end) {
			// Both bounds are inclusive and negative ones count from the tail, so 0 and -1 return
			// the whole list.
			List<String> list = jedis.lrange(key, start, end);
			returnJedis(jedis);
			return list;
		}

		/**
		 * 功能说明:获取列表指定区间的元素
		 */
		public static List<byte[]> lrange(Jedis jedis, byte[] key, int start, int end) {
			List<byte[]> list = jedis.lrange(key, start, end);
			returnJedis(jedis);
			return list;
		}

		// 根据参数 c 的值，移除列表中与参数 value 相等的元素。
		// c 的值可以是以下几种：
		// c 大于 0 : 从表头开始向表尾搜索，移除与 value 相等的元素，数量为 c 。
		// c 小于 0 : 从表尾开始向表头搜索，移除与 value 相等的元素，数量为 c 的绝对值。
		// c 等于 0 : 移除所有与 value 相等的元素。
		public static long lrem(Jedis jedis, byte[] key, int c, byte[] value) {
			long count = jedis.lrem(key, c, value);
			returnJedis(jedis);
			return count;
		}

		/**
		 * 功能说明:删除列表中与value相等的元素
		 */
		public static long lrem(Jedis jedis, String key, int c, String value) {
			return lrem(jedis, SafeEncoder.encode(key), c, SafeEncoder.encode(value));
		}

		/**
		 * 功能说明:只保留指定下标区间的值
		 */
		public static String ltrim(Jedis jedis, byte[] key, int start, int end) {
			// LTRIM keeps only the inclusive range: 0 and 99 leave the first 100 elements and drop
			// the rest.
			String str = jedis.ltrim(key, start, end);
			returnJedis(jedis);
			return str;
		}

		/**
		 * 功能说明:只保留指定下标区间的值
		 */
		public static String ltrim(Jedis jedis, String key, int start, int end) {
			return ltrim(jedis, SafeEncoder.encode(key), start, end);
		}

	}

	/**
	 * Set commands on String members; every method closes the connection after its single command.
	 */
	public static class Sets {

		/**
		 * 功能说明:向集合中增加一个元素
		 */
		public static long sadd(Jedis jedis, String key, String member) {
			// Returns 1 when member was added and 0 when it was already in the set.
			long s = jedis.sadd(key, member);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明:向集合中增加一个元素
		 */
		public static long sadd(Jedis jedis, byte[] key, byte[] member) {
			long s = jedis.sadd(key, member);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明:返回集合元素个数
		 */
		public static long scard(Jedis jedis, String key) {
			long len = jedis.scard(key);
			returnJedis(jedis);
			return len;
		}

		/**
		 * 功能说明:返回集合元素不同的值
		 */
		public static Set<String> sdiff(Jedis jedis, String... keys) {
			// Members of the first set found in none of the others: {a,b,c} against {c} gives
			// {a,b}.
			Set<String> set = jedis.sdiff(keys);
			returnJedis(jedis);
			return set;
		}

		/**
		 * 功能说明:将一个集合中的不同值赋值给另一个集合
		 */
		public static long sdiffstore(Jedis jedis, String newkey, String... keys) {
			// Writes the difference to newkey, replacing any previous value, and returns its size.
			long s = jedis.sdiffstore(newkey, keys);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明:相同的部分
		 */
		public static Set<String> sinter(Jedis jedis, String... keys) {
			Set<String> set = jedis.sinter(keys);
			returnJedis(jedis);
			return set;
		}

		/**
		 * 功能说明:将相同的部分存入新集合
		 */
		public static long sinterstore(Jedis jedis, String newkey, String... keys) {
			long s = jedis.sinterstore(newkey, keys);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明:判断元素是否属于集合
		 */
		public static boolean sismember(Jedis jedis, String key, String member) {
			boolean s = jedis.sismember(key, member);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明:返回集合中所有的元素
		 */
		public static Set<String> smembers(Jedis jedis, String key) {
			Set<String> set = jedis.smembers(key);
			returnJedis(jedis);
			return set;
		}

		/**
		 * 功能说明:返回集合中所有的元素
		 */
		public static Set<byte[]> smembers(Jedis jedis, byte[] key) {
			Set<byte[]> set = jedis.smembers(key);
			returnJedis(jedis);
			return set;
		}

		/**
		 * 功能说明:将member从srckey集合移动到dstkey集合中
		 */
		public static long smove(Jedis jedis, String srckey, String dstkey, String member) {
			// Returns 1 when member was moved and 0 when it was not in srckey.
			long s = jedis.smove(srckey, dstkey, member);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明: 随机移除并返回集合中的一个元素
		 */
		public static String spop(Jedis jedis, String key) {
			// Returns null when the set is empty or missing.
			String s = jedis.spop(key);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明: 删除
		 */
		public static long srem(Jedis jedis, String key, String member) {
			long s = jedis.srem(key, member);
			returnJedis(jedis);
			return s;
		}

		/**
		 * 功能说明: 合并
		 */
		public static Set<String> sunion(Jedis jedis, String... keys) {
			Set<String> set = jedis.sunion(keys);
			returnJedis(jedis);
			return set;
		}

		/**
		 * 功能说明: 把合并的进行存储
		 */
		public static long sunionstore(Jedis jedis, String newkey, String... keys) {
			long s = jedis.sunionstore(newkey, keys);
			returnJedis(jedis);
			return s;
		}

	}

	/**
	 * Hash commands; each method closes the connection after its single command.
	 */
	public static class Hash {

		public static long hset(Jedis jedis, String key, String fieid, String value) {
			// Returns 1 when the field is new and 0 when an existing value was overwritten.
			long s = jedis.hset(key, fieid, value);
			returnJedis(jedis);
			return s;
		}

		public static long hset(Jedis jedis, String key, String fieid, byte[] value) {
			// Key and field are converted with String.getBytes, which uses the platform default
			// charset, not the UTF-8 of SafeEncoder used elsewhere in this class.
			long s = jedis.hset(key.getBytes(), fieid.getBytes(), value);
			returnJedis(jedis);
			return s;
		}

		public static String hget(Jedis jedis, String key, String fieid) {
			String s = jedis.hget(key, fieid);
			returnJedis(jedis);
			return s;
		}

		public static long hsetnx(Jedis jedis, String key, String fieid, String value) {
			// Returns 1 when the field was written and 0 when it already existed and was kept.
			long s = jedis.hsetnx(key, fieid, value);
			returnJedis(jedis);
			return s;
		}

		public static byte[] hget(Jedis jedis, byte[] key, byte[] fieid) {
			byte[] s = jedis.hget(key, fieid);
			returnJedis(jedis);
			return s;
		}

		public static List<String> hvals(Jedis jedis, String key) {
			List<String> list = jedis.hvals(key);
			returnJedis(jedis);
			return list;
		}

		public static long hincrby(Jedis jedis, String key, String fieid, long value) {
			// A missing field starts at 0, so an increment of 3 on a new field returns 3; the
			// existing value must be an integer.
			long s = jedis.hincrBy(key, fieid, value);
			returnJedis(jedis);
			return s;
		}

		public static boolean hexists(Jedis jedis, String key, String fieid) {
			boolean s = jedis.hexists(key, fieid);
			returnJedis(jedis);
			return s;
		}

		public static long hdel(Jedis jedis, String key, String fieid) {
			long s = jedis.hdel(key, fieid);
			returnJedis(jedis);
			return s;
		}

		public static Set<String> keys(Jedis jedis, String key) {
			// Runs KEYS with key as a pattern over the whole database, not over one hash; hkeys
			// returns the field names of a hash.
			Set<String> set = jedis.keys(key);
			returnJedis(jedis);
			return set;
		}

		public static Set<String> hkeys(Jedis jedis, String key) {
			Set<String> set = jedis.hkeys(key);
			returnJedis(jedis);
			return set;
		}

		public static long hlen(Jedis jedis, String key) {
			long len = jedis.hlen(key);
			returnJedis(jedis);
			return len;
		}

		public static List<String> hmget(Jedis jedis, String key, String... fieids) {
			// Values come back in the order of fieids, with null for each missing field.
			List<String> list = jedis.hmget(key, fieids);
			returnJedis(jedis);
			return list;
		}

		public static List<byte[]> hmget(Jedis jedis, byte[] key, byte[]... fieids) {
			List<byte[]> list = jedis.hmget(key, fieids);
			returnJedis(jedis);
			return list;
		}

		public static String hmset(Jedis jedis, String key, Map<String, String> map) {
			String s = jedis.hmset(key, map);
			returnJedis(jedis);
			return s;
		}

		public static String hmset(Jedis jedis, byte[] key, Map<byte[], byte[]> map) {
			String s = jedis.hmset(key, map);
			returnJedis(jedis);
			return s;
		}

		// 通过key删除
		public static long hdel(Jedis jedis, String key) {
			// Deletes the whole hash key, not a single field, and returns 1 or 0.
			long s = jedis.del(key);
			returnJedis(jedis);
			return s;
		}

		public static Map<String, String> hgetAll(Jedis jedis, String key) {
			Map<String, String> map = jedis.hgetAll(key);
			returnJedis(jedis);
			return map;
		}

	}

	/**
	 * 功能说明: 对对象的存储方法
	 */
	public static class Objects {
		/**
		 * The object is turned into bytes by SerializeUtil and stored under the key's
		 * default-charset bytes with no expiry; isClose decides whether the connection is closed.
		 */
		public static String set (Jedis jedis,Object object,String key,boolean isClose){
			String s = jedis.set(key.getBytes(), SerializeUtil.serialize(object));
			returnJedis(jedis,isClose);
			return s;
		}
		public static String setEx (Jedis jedis,String key,int seconds,Object object){
			// Unlike the other methods in this class, setEx always closes the connection.
			String str = jedis.setex(key.getBytes(),seconds, SerializeUtil.serialize(object));
			returnJedis(jedis);
			return str;
		}
		public static Object get (Jedis jedis,String key,boolean isClose){
			byte[] value = jedis.get(key.getBytes());
			// The bytes are already read, so the connection can close before they are
			// deserialized.
			returnJedis(jedis,isClose);
			return SerializeUtil.unserialize(value);
		}
		public static boolean del (Jedis jedis,String key,boolean isClose){
			// DEL returns how many keys it removed, so the result is true only when the key
			// existed.
			boolean len = jedis.del(key.getBytes()) > 0;
			returnJedis(jedis,isClose);
			return len;
		}
	}

	/**
	 * Sorted-set commands; each method closes the connection after its single command.
	 */
	public static class SortSet {

		public static long zadd(Jedis jedis, String key, double score, String member) {
			// Returns 1 for a new member and 0 when only the score of an existing member changed.
			long s = jedis.zadd(key, score, member);
			returnJedis(jedis);
			return s;
		}

		// 向集合key中添加集合scoreMembers的值
		public static long zadd(Jedis jedis, String key, Map<String, Double> scoreMembers) {
			long s = jedis.zadd(key, scoreMembers);
			returnJedis(jedis);
			return s;
		}

		public static long zcard(Jedis jedis, String key) {
			long len = jedis.zcard(key);
			returnJedis(jedis);
			return len;
		}

		// 返回sortset中score在min max的元素的数量
		public static long zcount(Jedis jedis, String key, double min, double max) {
			// Both bounds are inclusive: with scores 1, 2 and 3, min 1 and max 2 count 2 members.
			long len = jedis.zcount(key, min, max);
			returnJedis(jedis);
			return len;
		}

		public static long zlength(Jedis jedis, String key) {
			// Delegates to zrange(0, -1), which loads every member and closes the connection, then
			// counts them; it gives the same number as zcard.
			return zrange(jedis, key, 0, -1).size();
		}

		public static double zincrby(Jedis jedis, String key, double score, String member) {
			// Returns the score after adding; a new member starts from 0.
			double s = jedis.zincrby(key, score, member);
			returnJedis(jedis);
			return s;
		}

		public static Set<String> zrange(Jedis jedis, String key, int start, int end) {
			Set<String> set = jedis.zrange(key, start, end);
			returnJedis(jedis);
			return set;
		}

		public static Set<String> zrangeByScore(Jedis jedis, String key, double min, double max) {
			// Members with min <= score <= max, in ascending score order.
			Set<String> set = jedis.zrangeByScore(key, min, max);
			returnJedis(jedis);
			return set;
		}

		public static long zrank(Jedis jedis, String key, String member) {
			// -1 when the member is not in the sorted set.
			Long index = jedis.zrank(key, member);
			returnJedis(jedis);
			// Ranks are 0-based by ascending score, so the lowest-scored member has rank 0.
			return index == null ? -1 : index;
		}

		public static long zrevrank(Jedis jedis, String key, String member) {
			// -1 when the member is not in the sorted set.
			Long index = jedis.zrevrank(key, member);
			returnJedis(jedis);
			// Ranks are 0-based by descending score, so the highest-scored member has rank 0.
			return index == null ? -1 : index;
		}

		public static long zrem(Jedis jedis, String key, String member) {
			long s = jedis.zrem(key, member);
			returnJedis(jedis);
			return s;
		}

		public static long zrem(Jedis jedis, String key) {
			// Deletes the entire sorted-set key, not a member, and returns 1 or 0.
			long s = jedis.del(key);
			returnJedis(jedis);
			return s;
		}

		public static long zremrangeByRank(Jedis jedis, String key, int start, int end) {
			// Ranks are inclusive and ascending, with negatives counting from the top: 0 and -11
			// keep only the 10 highest-scored members.
			long s = jedis.zremrangeByRank(key, start, end);
			returnJedis(jedis);
			return s;
		}

		public static long zremrangeByScore(Jedis jedis, String key, double min, double max) {
			// Removes members whose score is within the inclusive range and returns how many were
			// removed.
			long s = jedis.zremrangeByScore(key, min, max);
			returnJedis(jedis);
			return s;
		}

		public static Set<String> zrevrange(Jedis jedis, String key, int start, int end) {
			// Same as zrange with the order reversed: 0 and 2 return the three highest-scored
			// members.
			Set<String> set = jedis.zrevrange(key, start, end);
			returnJedis(jedis);
			return set;
		}

		public static double zscore(Jedis jedis, String key, String memebr) {
			Double score = jedis.zscore(key, memebr);
			returnJedis(jedis);
			// A missing member or key returns 0, which looks the same as a member stored with
			// score 0; use zrank to tell the two cases apart.
			if (score != null) {
				return score.doubleValue();
			} else {
				return 0;
			}
		}
	}

}
