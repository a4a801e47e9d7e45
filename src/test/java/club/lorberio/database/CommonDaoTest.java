/*
 * Checks the CommonDao calls that take SQL or a bean directly, against the shared person table
 * that each test starts with two rows: ann (id 1, age 30) and bob (id 2, age 40). The tests assert
 * rows found as Person beans or as Records whose string form lists each column and value. They
 * also cover rows streamed to a callback, the counts returned by update and delete, and statements
 * run through execute.
 */
package club.lorberio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import club.lorberio.database.core.model.Record;
import club.lorberio.database.dao.CommonDao;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class CommonDaoTest {

    private CommonDao commonDao;

    @Before
    public void setUp() {
        // reset empties the table first, so each test sees only the two rows inserted here, and
        // each insert must report one row.
        commonDao = TestDatabase.reset().getCommonDao();
        assertEquals(1, commonDao.insert(new Person(1, "ann", 30)));
        assertEquals(1, commonDao.insert(new Person(2, "bob", 40)));
    }

    @Test
    public void findsBeansAndRecords() {
        assertEquals("ann", commonDao.find(Person.class, 1).name);
        // No row has id 3, so the lookup is expected to give null rather than throw.
        assertNull(commonDao.find(Person.class, 3));
        assertEquals(Integer.valueOf(40), commonDao.find("select * from person where name = ?", Person.class, "bob").age);
        // With no bean class given, a row comes back as a Record, and its string form shows only
        // the selected column, name.
        assertEquals("{name=ann}", commonDao.find("select name from person where id = ?", 1).toString());
        assertEquals("[ann, bob]", DaoTest.names(commonDao.findList("select * from person order by id", Person.class)));
        // Only bob is older than 35, so a single Record holding his id is expected.
        assertEquals("[{id=2}]", commonDao.findList("select id from person where age > ?", 35).toString());
    }

    @Test
    public void streamsRecordsAndBeans() {
        List<Object> rows = new ArrayList<>();
        // The first callback gets both Records in id order. In the second, only ann passes the age
        // filter, since bob is 40, so rows ends with her name.
        commonDao.find("select name from person order by id", stream -> stream.forEach(rows::add));
        commonDao.find("select * from person where age < ?", Person.class,
                stream -> rows.addAll(stream.map(person -> person.name).collect(Collectors.toList())), 35);
        assertEquals("[{name=ann}, {name=bob}, ann]", rows.toString());
    }

    @Test
    public void updatesAndDeletesBeansAndRecords() {
        assertEquals(1, commonDao.update(new Person(1, "anne", 31)));
        assertEquals("anne", commonDao.find(Person.class, 1).name);

        // Deleting by bean needs only its key; name and age are left null.
        assertEquals(1, commonDao.delete(new Person(1, null, null)));
        assertNull(commonDao.find(Person.class, 1));

        Record bob = commonDao.find("select id from person where name = ?", "bob");
        // A Record read by a query has no table or key name, so both are set before it can be
        // deleted like a bean.
        bob.setTableName("person");
        bob.setPrimaryKey("id");
        assertEquals(1, commonDao.delete(bob));
        assertEquals(0, commonDao.findList("select * from person").size());
    }

    @Test
    public void executesDdl() {
        commonDao.execute("create table tag (id int primary key, label varchar(20))");
        commonDao.execute("insert into tag values (?, ?)", 7, "seven");
        assertEquals("{id=7, label=seven}", commonDao.find("select * from tag").toString());
        commonDao.execute("drop table tag");
    }
}
