/*
 * Turns one call on a DAO interface method into SQL work. The constructor pairs a cached
 * SQLCommand, read from the method's Query, Update, Insert or Delete annotation, with a per-call
 * MethodSignatrue that holds the arguments and the return shape. execute runs doExecute, inside a
 * TransactionExecutor when the method carries Transactional, and processSQLCommond sends QUERY
 * commands to SQLOption.select and all others to SQLOption.update. Both paths turn the
 * annotation's SQL and the arguments into final SQL and values through the shared sqlParser or
 * SQLUtil, apply an optional SQLProcessor, and run the statement through a CrudOption built on the
 * executor.
 */
package club.lorberio.database.binding;

import club.lorberio.database.core.Executor;
import club.lorberio.database.core.model.Record;
import club.lorberio.database.core.resultset.BeanRowMapper;
import club.lorberio.database.core.resultset.RecordRowMapper;
import club.lorberio.database.core.transaction.Transaction;
import club.lorberio.database.core.transaction.TransactionExecutor;
import club.lorberio.database.dao.CrudOption;
import club.lorberio.database.dao.SQLProcessor;
import club.lorberio.database.dao.annotation.Delete;
import club.lorberio.database.dao.annotation.Insert;
import club.lorberio.database.dao.annotation.Query;
import club.lorberio.database.dao.annotation.Transactional;
import club.lorberio.database.dao.annotation.Update;
import club.lorberio.database.exception.IDAOMehtodException;
import club.lorberio.database.metadate.SQLOptionType;
import club.lorberio.database.metadate.TransactionIsolationLevel;
import club.lorberio.database.parser.DefaultSQLParser;
import club.lorberio.database.parser.SQLParser;
import club.lorberio.database.utils.BeanUtil;
import club.lorberio.database.utils.ObjectUtil;
import club.lorberio.database.utils.SQLUtil;
import club.lorberio.database.utils.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDaoMethod {
    private static final Logger LOGGER              = LoggerFactory.getLogger(IDaoMethod.class);
    /**
     * Searched in this order, so a method carrying more than one of these annotations takes the
     * first match; for example, Query wins over Update.
     */
    private static final Class[] optionClazzes      = {Query.class, Update.class, Insert.class, Delete.class};
    /**
     * Shared across all instances and threads, it caches the annotation-derived SQLCommand per
     * Method, so each method's annotation is parsed once and reused on later calls.
     */
    private static Map<Method, SQLCommand>       sqlCommandMap      = new ConcurrentHashMap<>();
    /**
     * Static and public, so replacing it changes SQL parsing for every DAO call made afterwards.
     */
    public static  SQLParser   sqlParser       = new DefaultSQLParser();

    private final CrudOption     crudOption;
    private final Executor       executor;
    private final SQLCommand     sqlCommand;
    private final MethodSignatrue methodSignatrue;
    private Object[]          args;

    /**
     * Built once per call; the executor supplies both the CrudOption that runs statements and, for
     * transactional methods, the data source.
     */
    public IDaoMethod(Class<?> daoInterface, Method method, Object[] args, Executor executor) {
        this.sqlCommand = getSqlCommand(method);
        this.methodSignatrue = getMethodSignatrue(daoInterface, method, args);
        this.executor = executor;
        this.crudOption = new CrudOption(executor);
    }

    /**
     * With Transactional, a fresh Transaction takes the annotation's isolation level and read-only
     * flag, and doExecute is passed as a callback to a TransactionExecutor on the executor's data
     * source; otherwise doExecute runs directly. The result is whatever the select or update path
     * returns.
     */
    public Object execute() {
        Object result;
        Transactional transactional = methodSignatrue.getMethod().getAnnotation(Transactional.class);
        if (transactional != null) {
            Transaction transaction = new Transaction();
            TransactionIsolationLevel isolationLevel = transactional.isolationLevel();
            boolean isReadOnly = transactional.isReadOnly();
            transaction.setIsolationLevel(isolationLevel).setReadOnly(isReadOnly);
            TransactionExecutor transactionExecutor = this.getTransactionExecutor(
                    executor.getDataSource(), transaction);
            result = transactionExecutor.executeTransaction(this::doExecute);
        } else {
            result = doExecute();
        }
        return result;
    }

    protected Object doExecute() {
        return processSQLCommond(sqlCommand, methodSignatrue, crudOption);
    }


    /**
     * A new TransactionExecutor is created for each call, so transaction settings never carry over
     * between calls; the method is protected so subclasses can supply their own.
     */
    protected TransactionExecutor getTransactionExecutor(DataSource dataSource, Transaction transaction) {
        TransactionExecutor transactionExecutor = new TransactionExecutor(dataSource);
        transactionExecutor.setTransaction(transaction);
        return transactionExecutor;
    }

    /**
     * Looks in the cache and builds and stores the command on a miss; an unannotated method throws
     * from the SQLCommand constructor, and nothing is cached for it.
     */
    protected SQLCommand getSqlCommand(Method method) {
        SQLCommand sqlCommand = sqlCommandMap.get(method);
        if (sqlCommand == null) {
            sqlCommand = new SQLCommand(method);
            sqlCommandMap.put(method, sqlCommand);
        }
        return sqlCommand;
    }

    public MethodSignatrue getMethodSignatrue(Class<?> daoInterface, Method method, Object[] args) {
        // one per call: the signature holds the call's arguments
        return new MethodSignatrue(daoInterface, method, args);
    }


    /**
     * Only QUERY goes to select; any other option type, including insert and delete, goes to
     * update.
     */
    protected Object processSQLCommond(SQLCommand sqlCommand, MethodSignatrue methodSignatrue, CrudOption crudOption) {
        if (SQLOptionType.QUERY.equals(sqlCommand.getSqlOptionType())) {
            return SQLOption.select(sqlCommand, methodSignatrue, crudOption);
        } else {
            return SQLOption.update(sqlCommand, methodSignatrue, crudOption);
        }
    }

    /**
     * Per-call view of a DAO method: the call's arguments plus the return shape that select uses
     * to choose a row mapper and a result container.
     */
    public static class MethodSignatrue {
        private final Class<?> daoInterface;
        private final String methodName;
        private final boolean returnsMany;
        private final boolean returnsMap;
        private final boolean returnsVoid;
        private final boolean isAllPrimaryParamter;
        private final Method  method;
        private final Class<?> returnType;
        private Object[] args;
        private Type[] actualTypes;

        public MethodSignatrue(Class<?> daoInterface, Method method, Object[] args) {
            this.daoInterface = daoInterface;
            this.methodName = method.getName();
            this.args = args;
            // True when every argument passes BeanUtil.isPrimaryValue; an empty argument array
            // also counts as true because a count of 0 equals a length of 0. update uses this flag
            // to choose between parsing the annotation's SQL and building SQL from the first
            // argument.
            this.isAllPrimaryParamter = Arrays.stream(args).filter(BeanUtil::isPrimaryValue).count() == args.length;
            Type resolveReturnType = method.getGenericReturnType();
            if (resolveReturnType instanceof Class) {
                this.returnType = (Class<?>) resolveReturnType;
                // an array's rows are of its component type, a raw collection's are records
                this.actualTypes = new Type[] {returnType.isArray() ? returnType.getComponentType() : Record.class};
            } else if (resolveReturnType instanceof ParameterizedType) {
                // For a type such as List<User>, returnType becomes List and actualTypes holds
                // User, which select uses as the row type.
                this.returnType = (Class<?>) ((ParameterizedType) resolveReturnType).getRawType();
                this.actualTypes = ((ParameterizedType) resolveReturnType).getActualTypeArguments();
            } else {
                // Type variables and other generic forms fall back to the erased return type, and
                // actualTypes stays null here.
                this.returnType = method.getReturnType();
            }
            this.method = method;
            this.returnsVoid = void.class.equals(returnType);
            // Arrays and any Collection count as many rows; Map is tracked separately, and select
            // tests returnsMany first.
            this.returnsMany = Collection.class.isAssignableFrom(returnType) || returnType.isArray();
            this.returnsMap = Map.class.isAssignableFrom(returnType);
        }

        public Class<?> getDaoInterface() {
            return daoInterface;
        }

        public String getMethodName() {
            return methodName;
        }

        public boolean isReturnsMany() {
            return returnsMany;
        }

        public boolean isReturnsMap() {
            return returnsMap;
        }

        public boolean isReturnsVoid() {
            return returnsVoid;
        }

        public boolean isAllPrimaryParamter() {
            return isAllPrimaryParamter;
        }

        public Method getMethod() {
            return method;
        }

        public Class<?> getReturnType() {
            return returnType;
        }

        public Object[] getArgs() {
            return args;
        }

        public void setArgs(Object[] args) {
            this.args = args;
        }

        public Type[] getActualTypes() {
            return actualTypes;
        }
    }

    /**
     * Immutable description of a method's database annotation (SQL text, processor class and
     * option type), shared through the static cache.
     */
    public static class SQLCommand {
        private final String                              type;
        private final String                              sql;
        private final SQLOptionType                       sqlOptionType;
        private final Class<? extends SQLProcessor>       sqlProcessor;


        public SQLCommand(Method method) {
            Annotation optionAnnotation = null;
            for (Class clazz : optionClazzes) {
                Annotation annotation = method.getAnnotation(clazz);
                if (annotation != null) {
                    optionAnnotation = annotation;
                    break;
                }
            }
            // Methods without one of the four annotations cannot run and fail at construction.
            if (optionAnnotation == null) {
                throw new IDAOMehtodException("No database option annatation for the method "
                        + method.getName());
            }
            // Reads the annotation's members by name: value holds the SQL, and processor holds the
            // optional SQLProcessor class.
            AnnotationDefinition annotationDefinition = ObjectUtil.parseAnnotation(optionAnnotation);
            this.type = annotationDefinition.getType().getTypeName();
            this.sql = (String) annotationDefinition.getMemberValues().get("value");
            this.sqlProcessor = (Class<? extends SQLProcessor>) annotationDefinition.getMemberValues().get("processor");
            String packageName = annotationDefinition.getType().getPackage().getName();
            // Derives the option type from the annotation's simple name:
            // club.lorberio.database.dao.annotation.Query loses its package prefix to give Query,
            // which is upper-cased to QUERY for SQLOptionType.resolve.
            sqlOptionType = SQLOptionType.resolve(type.replace(packageName + ".", "").toUpperCase());
        }

        public String getType() {
            return type;
        }

        public String getSql() {
            return sql;
        }

        public SQLOptionType getSqlOptionType() {
            return sqlOptionType;
        }

        public Class<? extends SQLProcessor> getSqlProcessor() {
            return sqlProcessor;
        }
    }

    /**
     * Static runners for the two command kinds; they share no state beyond the static sqlParser.
     */
    public static class SQLOption {

        /**
         * Applies the processor to the annotation's SQL first and rejects a blank result, then
         * lets sqlParser bind the call's arguments to produce the final SQL and value array.
         */
        public static Object select(SQLCommand sqlCommand, MethodSignatrue methodSignatrue, CrudOption crudOption) {
            String sql = sqlCommand.getSql();
            Object[] args = methodSignatrue.getArgs();
            Class<? extends SQLProcessor> processorClass = sqlCommand.getSqlProcessor();
            sql = processSql(sql, methodSignatrue, processorClass);
            if (StringUtil.isBlack(sql)) {
                throw new IDAOMehtodException("There no sql statement for the method " + methodSignatrue.getMethodName());
            }
            SQLUtil.SQLBuilder sqlBuilder = sqlParser.parse(sql, args);
            sql = sqlBuilder.getSql();
            args = sqlBuilder.getValues();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("parse sql {}", sql);
            }
            // A many-rows return is checked before Map, so a Collection type never reaches the Map
            // branch. Map returns get one row as a Record, and any other type gets one row mapped
            // to that bean type.
            if (methodSignatrue.isReturnsMany()) {
                Type type = methodSignatrue.getActualTypes()[0];
                List<?> rows;
                // Record rows use RecordRowMapper; any other row type is mapped as a bean of that
                // class.
                if (Record.class.equals(type)) {
                    rows = crudOption.query(sql, new RecordRowMapper(), args);
                } else {
                    rows = crudOption.query(sql, new BeanRowMapper((Class<?>) type), args);
                }
                Class<?> returnType = methodSignatrue.getReturnType();
                // For array returns, the list is copied into an array of the row type sized to the
                // row count, so three User rows give a User[3]; collection returns get the list
                // itself.
                return returnType.isArray() ? rows.toArray((Object[]) Array.newInstance((Class<?>) type, rows.size())) : rows;
            } else if (methodSignatrue.isReturnsMap()) {
                return crudOption.queryOne(sql, new RecordRowMapper(), args);
            } else {
                return crudOption.queryOne(sql, new BeanRowMapper(methodSignatrue.getReturnType()), args);
            }
        }

        /**
         * Unlike select, builds the final SQL before the processor runs, so the processor sees
         * generated or parsed SQL rather than the raw annotation text.
         */
        public static Object update(SQLCommand sqlCommand, MethodSignatrue methodSignatrue, CrudOption crudOption) {
            String sql = sqlCommand.getSql();
            Object[] args = methodSignatrue.getArgs();
            // Update-type commands need at least one argument; a method with none fails here.
            if(args == null || args.length < 1){
                throw new IDAOMehtodException("There no parameters for the method " + methodSignatrue.getMethodName());
            }
            // When any argument is not a primary value, SQLUtil generates SQL for the option type
            // from the first argument alone, replacing the annotation's SQL, and later arguments
            // are not used. When all arguments are primary, the annotation's SQL is parsed with
            // them.
            if (!methodSignatrue.isAllPrimaryParamter) {
                Object arg = args[0];
                SQLUtil.SQLBuilder sqlBuilder = SQLUtil.getSQLBuilder(sqlCommand.getSqlOptionType(), arg);
                sql = sqlBuilder.getSql();
                args = sqlBuilder.getValues();
            } else {
                SQLUtil.SQLBuilder sqlBuilder = sqlParser.parse(sql, args);
                sql = sqlBuilder.getSql();
                args = sqlBuilder.getValues();
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("parse sql {}", sql);
            }

            Class<? extends SQLProcessor> processorClass = sqlCommand.getSqlProcessor();
            sql = processSql(sql, methodSignatrue, processorClass);
            if (StringUtil.isBlack(sql)) {
                throw new IDAOMehtodException("There no sql statement for the method " + methodSignatrue.getMethodName());
            }
            // Returns whatever CrudOption.update yields for the final SQL and values.
            return crudOption.update(sql, args);
        }

        /**
         * Runs only for a concrete processor class; a null, interface or abstract class leaves the
         * SQL as given. A new processor is created for each call through its no-argument
         * constructor and receives the SQL, the whole argument array as one object, and the DAO
         * method name.
         */
        protected static String processSql(String sql, MethodSignatrue methodSignatrue, Class<? extends SQLProcessor> processorClass) {
            if (processorClass != null && !processorClass.isInterface() && !Modifier.isAbstract(processorClass.getModifiers())) {
                Object parameters = methodSignatrue.getArgs();
                String daoMethodName = methodSignatrue.getMethodName();
                try {
                    SQLProcessor processor = processorClass.newInstance();
                    processor.setSql(sql);
                    processor.setParameters(parameters);
                    processor.setDaoMethodName(daoMethodName);
                    // Blank SQL is returned without calling process, so the caller's blank check
                    // reports it.
                    return (StringUtil.isBlack(sql)) ? sql : processor.process();
                } catch (Exception ex) {
                    throw new IDAOMehtodException("can not instance sqlprocessor," + ex.getMessage());
                }
            } else {
                return sql;
            }
        }
    }
}
