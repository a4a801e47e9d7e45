/*
 * Bean for the person table; its table name and id key let the DAOs insert, update and delete it
 * from its public fields.
 */
package club.lorberio.database;

import club.lorberio.database.dao.annotation.Table;

@Table(name = "person", primarykey = "id")
public class Person {

    public Long id;

    public String name;

    public Integer age;

    public Person() {
    }

    Person(long id, String name, Integer age) {
        this.id = id;
        this.name = name;
        this.age = age;
    }
}
