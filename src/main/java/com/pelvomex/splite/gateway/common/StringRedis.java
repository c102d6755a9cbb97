package com.pelvomex.splite.gateway.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.BoundListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * redis操作类
 *
 * 对key-value操作时，注意 泛型K的选择 和  RedisTemplate<K,V>中 序列化方式的选择
 */
@Component
public class StringRedis<K,V> {
	
	@Resource
    private RedisTemplate<K, V> redisTemplate;

    public RedisTemplate<K, V> getRedisTemplate() {
        return redisTemplate;
    }

    public void setRedisTemplate(RedisTemplate<K, V> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
    
    /**
	 * 存储指定Key对应的值
	 * 
	 * @param key
	 * @param value
	 */
	public void save(String key, V value,long timeout) {
		try {
			// The timeout is in milliseconds. A failure is printed and passed on to the caller.
			redisTemplate.boundValueOps((K) key).set(value, timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
public void save(String key, V value,long timeout,TimeUnit unit) {
		
		try {
			redisTemplate.boundValueOps((K) key).set(value, timeout, unit);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 存储指定Key对应的ArrayList<T>
	 * 
	 * @param key
	 * @param arrValue
	 */
	public void saveList(String key, List<V> arrValue,long timeout) {
		try {
			// Items are appended on the right, after any entries already there. The expiry is set
			// afterwards, so it covers the whole list and restarts on every call.
			BoundListOperations<K, V> listBounds = redisTemplate.boundListOps((K) key);  
			listBounds.rightPushAll((V[]) arrValue.toArray());
			listBounds.expire(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储指定Key对应的数组
	 * 
	 * @param key
	 * @param arrValue
	 */
	public void saveList(String key, V[] arrValue,long timeout) {
		try {
			BoundListOperations<K, V> listBounds = redisTemplate.boundListOps((K) key);  
			listBounds.rightPushAll(arrValue);
			listBounds.expire(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 根据指定Key获取值的List
	 * 
	 * @param key
	 * @return
	 */
	public List<V> getList(String key) {
		List<V> values = new ArrayList<V>();
		try {
			BoundListOperations<K, V> listBounds = redisTemplate.boundListOps((K) key);  
			// Each element is popped from the left, so reading empties the list. The size is taken
			// once, so items pushed during the read stay in Redis.
			long len = listBounds.size();
			for (long i = 0; i < len; i++) {
				values.add(listBounds.leftPop());
			}
			return values;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed read returns the values popped before the failure, which are no longer in Redis.
		return values;
	}
	/**
	 * 根据指定Key获取值
	 * 
	 * @param key
	 * @return
	 */
	public String getV(String key) {
		try {
			V v = redisTemplate.boundValueOps((K) key).get();
			// The stored value must be a String. Any other type fails the cast, which is caught
			// and gives null.
			return v != null ? (String)v : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * 根据指定的Key从内存中删除记录
	 * 
	 * @param key
	 * @return
	 */
	public boolean deleteKey(final String key) {
		try {
			// Returns true whenever no exception is thrown, whether or not the key existed.
			redisTemplate.delete((K) key);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
