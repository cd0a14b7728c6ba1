/*
 * Runs the JedisUtil wrappers for strings, keys, lists, sets, hashes, sorted sets and serialized
 * objects, with the Spring contexts started first. Every key starts with a prefix built from
 * nanoTime, and after the class all keys under it are deleted and checked gone. Connections come
 * from getJedis on the default database index, and some assertions check that a wrapper call
 * leaves its connection closed.
 */
package cn.welravia.system.publicUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.welravia.WebContexts;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.Jedis;

public class JedisUtilTest {

	private static final String P = "jedis_util_test_" + System.nanoTime() + ":";

	@BeforeClass
	public static void startContexts() {
		// Builds the shared contexts before any JedisUtil call.
		WebContexts.mvc();
	}

	@AfterClass
	public static void removeKeys() {
		// Collects every key under the prefix and deletes them in one call.
		JedisUtil.Keys.del(jedis(), JedisUtil.keys(jedis(), true, P + "*").toArray(new String[0]));
		assertTrue(JedisUtil.keys(jedis(), true, P + "*").isEmpty());
	}

	private static Jedis jedis() {
		return JedisUtil.getJedis(JedisUtil.DEFAULT_JEDIS_DB_INDEX);
	}

	@Test
	public void stringsAndKeysOnTheSelectedDatabase() {
		Jedis jedis = jedis();
		assertEquals(JedisUtil.DEFAULT_JEDIS_DB_INDEX, jedis.getDB().intValue());
		// false keeps the connection open, so the same Jedis serves the next calls; append returns
		// the new length, ab plus c giving 3.
		assertEquals("OK", JedisUtil.Strings.set(jedis, false, P + "s", "ab"));
		assertEquals(3, JedisUtil.Strings.append(jedis, false, P + "s", "c"));
		assertEquals("abc", JedisUtil.Strings.get(jedis, false, P + "s"));
		assertEquals(7, JedisUtil.Strings.incrBy(jedis, false, P + "n", 7));
		// With true the connection is closed after the call, as the next line checks.
		assertEquals("OK", JedisUtil.Strings.setEx(jedis, true, P + "e", 100, "v"));
		assertFalse(jedis.isConnected());
		long ttl = JedisUtil.Keys.ttl(jedis(), P + "e");
		// The TTL counts down from 100, so any value from 1 to 100 passes.
		assertTrue(ttl > 0 && ttl <= 100);

		assertEquals("OK", JedisUtil.set(jedis(), P + "t", "x"));
		JedisUtil.expire(jedis(), P + "t", 50);
		ttl = JedisUtil.Keys.ttl(jedis(), P + "t");
		assertTrue(ttl > 0 && ttl <= 50);
		// Exactly the four keys written so far exist under the prefix.
		assertEquals(new HashSet<String>(Arrays.asList(P + "s", P + "n", P + "e", P + "t")), JedisUtil.keys(jedis(), true, P + "*"));
		assertTrue(JedisUtil.Keys.exists(jedis(), P + "s"));
		assertEquals(1, JedisUtil.Keys.del(jedis(), P + "s"));
		assertFalse(JedisUtil.Keys.exists(jedis(), P + "s"));
	}

	@Test
	public void listsSetsHashesAndSortedSets() {
		String list = P + "list";
		JedisUtil.Lists.rpush(jedis(), list, "b");
		JedisUtil.Lists.lpush(jedis(), list, "a");
		// After rpush b and lpush a the list is a,b; inserting c after pivot b gives a,b,c.
		JedisUtil.Lists.linsert(jedis(), list, BinaryClient.LIST_POSITION.AFTER, "b", "c");
		assertEquals(Arrays.asList("a", "b", "c"), JedisUtil.Lists.lrange(jedis(), list, 0, -1));
		assertEquals("a", JedisUtil.Lists.lpop(jedis(), list));
		// After popping a, b and c remain.
		assertEquals(2, JedisUtil.Lists.llen(jedis(), list));
		// An index past the end and a pop from a missing key both give null.
		assertNull(JedisUtil.Lists.lindex(jedis(), list, 5));
		assertNull(JedisUtil.Lists.lpop(jedis(), P + "no_list"));

		String set = P + "set";
		JedisUtil.Sets.sadd(jedis(), set, "x");
		JedisUtil.Sets.sadd(jedis(), set, "y");
		// Re-adding an existing member returns 0.
		assertEquals(0, JedisUtil.Sets.sadd(jedis(), set, "x"));
		assertEquals(new HashSet<String>(Arrays.asList("x", "y")), JedisUtil.Sets.smembers(jedis(), set));
		assertTrue(JedisUtil.Sets.sismember(jedis(), set, "y"));

		String hash = P + "hash";
		JedisUtil.Hash.hset(jedis(), hash, "f", "1");
		// Adds 2 to the stored 1, giving 3.
		assertEquals(3, JedisUtil.Hash.hincrby(jedis(), hash, "f", 2));
		JedisUtil.Hash.hmset(jedis(), hash, Collections.singletonMap("g", "z"));
		assertEquals("z", JedisUtil.Hash.hget(jedis(), hash, "g"));
		assertEquals(2, JedisUtil.Hash.hgetAll(jedis(), hash).size());

		String zset = P + "zset";
		JedisUtil.SortSet.zadd(jedis(), zset, 2, "two");
		JedisUtil.SortSet.zadd(jedis(), zset, 1, "one");
		// zrange orders by score, so one precedes two whatever the insert order.
		assertEquals(new LinkedHashSet<String>(Arrays.asList("one", "two")), JedisUtil.SortSet.zrange(jedis(), zset, 0, -1));
		// two goes from score 2 to 3.5 and stays at rank 1.
		assertEquals(3.5, JedisUtil.SortSet.zincrby(jedis(), zset, 1.5, "two"), 0);
		assertEquals(1, JedisUtil.SortSet.zrank(jedis(), zset, "two"));
		Jedis jedis = jedis();
		// A missing member yields -1, not null, and the connection is closed afterwards.
		assertEquals(-1, JedisUtil.SortSet.zrank(jedis, zset, "three"));
		assertFalse(jedis.isConnected());
		assertEquals(-1, JedisUtil.SortSet.zrevrank(jedis(), zset, "three"));
	}

	@Test
	public void objectsRoundTrip() {
		String key = P + "object";
		// Stores a serialized BaseTreeNode, reads it back, then after del the read gives null.
		assertEquals("OK", JedisUtil.Objects.set(jedis(), new BaseTreeNode("7", "seven"), key, true));
		BaseTreeNode node = (BaseTreeNode) JedisUtil.Objects.get(jedis(), key, true);
		assertEquals("seven", node.getText());
		assertTrue(JedisUtil.Objects.del(jedis(), key, true));
		assertNull(JedisUtil.Objects.get(jedis(), key, true));
	}
}
