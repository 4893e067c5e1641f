/*
 * Robolectric tests of DBHelper on the test application's database. They cover news rows kept once
 * per id and read newest first, random id selection over a range, and cars and licences updated
 * and deleted by their numbers. JUnit builds a new test instance per test, so each test gets its
 * own helper.
 */
package com.rentebex.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.rentebex.bean.newscenter.News1_InfoBean;
import com.rentebex.model.driver.DriverInfo;
import com.rentebex.model.wzmsg.WzSum;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	private static News1_InfoBean news(int id, String title) {
		News1_InfoBean news = new News1_InfoBean();
		news.setId(id);
		news.setTitle(title);
		return news;
	}

	@Test
	public void newsAreStoredOncePerIdAndReadNewestFirst() {
		for (int id = 1; id <= 15; id++) {
			db.createNewsInfo1(news(id, "旧" + id));
		}
		// Writing id 15 again must replace the row, not add one. The read below still finds ten
		// rows, with 15 first and carrying the new title.
		db.createNewsInfo1(news(15, "新"));
		List<News1_InfoBean> list = db.getNewsInfoList1(10);
		assertEquals(10, list.size());
		assertEquals(15, list.get(0).getId());
		assertEquals("新", list.get(0).getTitle());
		// Reading newest first over ids 1 to 15 with a limit of 10 gives 15 down to 6, so the last
		// element is id 6.
		assertEquals(6, list.get(9).getId());
	}

	@Test
	public void randomExamIdsCoverTheBankOnce() {
		// The arguments 1, 1073 and 1074 must yield 1073 ids that, once sorted, read 1 through
		// 1073 with no gap or repeat.
		List<String> ids = DBHelper.getRandomList(1, 1073, 1074);
		List<Integer> sorted = new ArrayList<Integer>();
		for (String id : ids) {
			sorted.add(Integer.valueOf(id));
		}
		Collections.sort(sorted);
		assertEquals(1073, sorted.size());
		for (int i = 0; i < sorted.size(); i++) {
			assertEquals(i + 1, (int) sorted.get(i));
		}
		List<String> mock = DBHelper.randomCommon(1, 900, 50);
		assertEquals(50, mock.size());
		assertEquals(50, new java.util.HashSet<String>(mock).size());
		for (String id : mock) {
			int n = Integer.parseInt(id);
			assertEquals(true, n >= 1 && n <= 900);
		}
		// Eleven distinct values cannot come from the range 1 to 10, and randomCommon answers with
		// null.
		assertNull(DBHelper.randomCommon(1, 10, 11));
	}

	@Test
	public void carsAndLicencesAreKeptPerNumber() {
		for (String car : new String[] { "A12345", "B54321" }) {
			WzSum sum = new WzSum();
			sum.setCarNum(car);
			sum.setTimes("2");
			db.createWzCar(sum);
		}
		WzSum update = new WzSum();
		update.setTimes("5");
		db.updateWzCarByCarNum("B54321", update);
		db.deleteWzCar("A12345");
		assertNull(db.getCarInfoByNum("A12345"));
		// The update bean sets only times, yet B54321's count becomes "5", so updateWzCarByCarNum
		// picks the row by its number argument, not by the bean.
		assertEquals("5", db.getCarInfoByNum("B54321").getCount());
		assertEquals(1, db.getCarSize());

		Gson gson = new Gson();
		db.createDriverInfo(gson.fromJson("{\"dabh\":\"130100001\",\"ljjf\":\"0\"}", DriverInfo.class));
		db.createDriverInfo(gson.fromJson("{\"dabh\":\"130100002\",\"ljjf\":\"0\"}", DriverInfo.class));
		db.updateDriByDabh("130100002", gson.fromJson("{\"dabh\":\"130100002\",\"ljjf\":\"6\"}", DriverInfo.class));
		db.deleteDriverIfno("130100001");
		assertNull(db.getDriverInfoByDabh("130100001"));
		assertEquals("6", db.getDriverInfoByDabh("130100002").getLjjf());
	}
}
