/*
 * Shows the library end to end. A bean class is mapped to the book table, and a DAO interface
 * takes its insert SQL from the bean and binds #{year} in its query from the one argument. A main
 * creates the table, adds two books and prints those published since 1900.
 */
package club.lorberio.database;

import club.lorberio.database.dao.DaoFactory;
import club.lorberio.database.dao.annotation.Insert;
import club.lorberio.database.dao.annotation.Query;
import club.lorberio.database.dao.annotation.Table;

import java.util.List;

/**
 * The library's example: a DAO interface over an in-memory H2 table.
 */
public class Example {

    /**
     * The table and key names let the annotated insert build its statement from the bean's public
     * fields.
     */
    @Table(name = "book", primarykey = "id")
    public static class Book {
        public Integer id;
        public String title;
        public Integer published;

        @Override
        public String toString() {
            return id + " " + title + " (" + published + ")";
        }
    }

    public interface BookDao {
        @Insert
        int insert(Book book);

        @Query("select * from book where published >= #{year} order by id")
        List<Book> findSince(Integer year);
    }

    public static void main(String[] args) {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive until the JVM ends, and
        // DATABASE_TO_LOWER keeps unquoted names in lower case.
        DaoFactory factory = DaoFactory.getInstance("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE",
                "sa", "");
        factory.getCommonDao().execute("create table book (id int primary key, title varchar(100), published int)");
        BookDao books = factory.get(BookDao.class);
        books.insert(book(1, "Dune", 1965));
        books.insert(book(2, "Neuromancer", 1984));
        // Both books match. Each prints through toString, for example "1 Dune (1965)".
        books.findSince(1900).forEach(System.out::println);
    }

    private static Book book(int id, String title, int year) {
        Book book = new Book();
        book.id = id;
        book.title = title;
        book.published = year;
        return book;
    }
}
