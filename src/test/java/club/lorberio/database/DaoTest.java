/*
 * Exercises the PersonDao proxy made by the factory. It checks how query rows map to beans,
 * Records, Maps and arrays, and how #{name} placeholders take bean properties or, with several
 * arguments, the arguments in order. It also checks the row counts of updates and deletes, and
 * which declarations or arguments throw IDAOMehtodException. One test builds IDaoMethod objects by
 * hand to check that each call keeps its own arguments.
 */
package club.lorberio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import club.lorberio.database.binding.IDaoMethod;
import club.lorberio.database.core.Executor;
import club.lorberio.database.core.model.Record;
import club.lorberio.database.dao.DaoFactory;
import club.lorberio.database.exception.IDAOMehtodException;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class DaoTest {

    private PersonDao dao;

    @Before
    public void setUp() {
        dao = TestDatabase.reset().get(PersonDao.class);
        assertEquals(1, dao.insert(new Person(1, "ann", 30)));
        assertEquals(1, dao.insert(new Person(2, "bob", 40)));
    }

    @Test
    public void queriesMapRowsToBeansRecordsAndMaps() {
        Person bob = dao.findById(2L);
        assertEquals("bob", bob.name);
        assertEquals(Integer.valueOf(40), bob.age);

        assertEquals("[ann, bob]", names(dao.findAll()));
        List<Record> records = dao.findAllRecords();
        assertEquals("{id=1, name=ann}", records.get(0).toString());
        assertEquals(2, records.size());

        // findRow selects only name and age, so the Map holds those two keys in column order.
        Map<String, Object> row = dao.findRow(1L);
        assertEquals("{name=ann, age=30}", row.toString());

        // The example's id of 0 does not appear in the SQL, so only name and age filter the rows.
        assertEquals("[bob]", names(dao.findByExample(new Person(0, "bob", 40))));
        // A null id binds as SQL null, which matches no row, so null is expected.
        assertNull(dao.findById(null));
        assertEquals("[ann, bob]", names(Arrays.asList(dao.findAllArray())));
        // findAllRaw has no element type but the same SQL as findAllRecords, so its rows are
        // expected to equal those Records.
        assertEquals(records, dao.findAllRaw());
    }

    @Test
    public void callsInFlightKeepTheirOwnArguments() throws Exception {
        Method findById = PersonDao.class.getMethod("findById", Long.class);
        Executor executor = DaoFactory.getInstance(TestDatabase.URL, "sa", "").getExecutor();
        // Both objects share one method and one executor and differ only in their argument, so
        // each result shows whether its call used its own argument.
        IDaoMethod first = new IDaoMethod(PersonDao.class, findById, new Object[] {1L}, executor);
        IDaoMethod second = new IDaoMethod(PersonDao.class, findById, new Object[] {2L}, executor);
        assertEquals("ann", ((Person) first.execute()).name);
        assertEquals("bob", ((Person) second.execute()).name);
    }

    @Test
    public void updatesAndDeletesByBeanAndByArguments() {
        Person ann = new Person(1, "anne", null);
        assertEquals(1, dao.update(ann));
        // With two arguments, #{age} and #{id} take 41 and 2 in that order.
        assertEquals(1, dao.updateAge(41, 2L));
        Person updated = dao.findById(1L);
        assertEquals("anne", updated.name);
        // The bean's age was null, yet the stored age is expected to stay 30, because an update
        // from a bean leaves null fields out.
        assertEquals(Integer.valueOf(30), updated.age);
        assertEquals(Integer.valueOf(41), dao.findById(2L).age);
        // Unlike a bean update, a null passed as an argument does set the column to null.
        assertEquals(1, dao.updateAge(null, 2L));
        assertNull(dao.findById(2L).age);

        assertEquals(1, dao.delete(new Person(2, null, null)));
        assertNull(dao.findById(2L));
    }

    @Test
    public void processorChangesTheSql() {
        assertEquals("[bob, ann]", names(dao.findAllDescending()));
    }

    @Test
    public void badMethodsAndArgumentsThrow() {
        // withoutOption carries no operation annotation; resetAges is expected to throw as well.
        assertThrows(IDAOMehtodException.class, () -> dao.withoutOption());
        assertThrows(IDAOMehtodException.class, () -> dao.resetAges());
        // Person has no nickname field, so no value exists for #{nickname}, and the message names
        // that parameter.
        IDAOMehtodException missing = assertThrows(IDAOMehtodException.class,
                () -> dao.findByNickname(new Person(1, "ann", 30)));
        assertTrue(missing.getMessage(), missing.getMessage().contains("nickname"));
    }

    /**
     * Gives the names in list order as a string such as [ann, bob]; CommonDaoTest uses it too.
     */
    static String names(List<Person> people) {
        return people.stream().map(person -> person.name).collect(Collectors.toList()).toString();
    }
}
